package com.evrivo.german_greek.compact;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrivo.engine.sldInfo;
import com.evrivo.engine.sldTree;
import com.evrivo.engine.sldTranslatorListener;

import java.io.File;
import java.util.Arrays;

/**
 * Turns the engine's callbacks into an article: HTML for the translation screen (links in the schemes
 * TranslationWebViewClient handles) and a plain text copy; finish publishes it through ClientState and ends
 * the screen's progress. Also keeps the registration data the engine asks for.
 */
public class Translation implements sldTranslatorListener {
    private final Context context;
    private StringBuffer html = new StringBuffer();
    /** The plain text of the article. */
    protected StringBuffer text = new StringBuffer();
    private int runs;
    private String dirError;
    private String writeError;
    /**
     * Static, so the registration data is shared by every Translation in the process.
     */
    private static int[][] registration;

    public Translation(Context context) {
        this.context = context;
    }

    /** Stage 0 starts the page, each stage 1 adds a styled run, stage 2 ends and publishes it. */
    @Override
    public boolean translate(sldInfo info, sldTree tree, char[] chars, int stage, int data) {
        // Read for each callback: only the screen's translation feeds ClientState, the progress
        // and the article cache.
        boolean screen = ClientState.isTranslating();
        ITranslationProgress progress = ClientState.getTranslationProgress();
        if (stage == 0) {
            // Stage 0 drops the text of any earlier article.
            resetBuffer();
            appendHeader(html, true);
            appendStyle(html);
            runs = 0;
            if (screen) {
                ClientState.translation = this; // the screen's refresh shows the text so far
                if (progress != null)
                    progress.start();
            }
        } else if (stage == 1) {
            appendRun(tree, toText(chars));
            if (screen && progress != null)
                progress.onProgress(++runs);
        } else if (stage == 2) {
            html.append("</BODY></HTML>");
            Dictionary dictionary = getDictionary();
            if (screen && dictionary != null)
                ClientState.articleCache.put(dictionary.id, data, html.toString());
            finish();
        }
        return true;
    }

    private void appendRun(sldTree tree, String run) {
        // Runs in language 3 appear in neither the HTML nor the plain text.
        if (tree.getLanguage() == 3)
            return;
        text.append(run);
        // The run is escaped before it enters the HTML; each newline becomes <BR>.
        String body = TextUtils.htmlEncode(run).replace("\n", "<BR>");
        String link = tree.getLink();
        Dictionary dictionary = getDictionary();
        if (link != null && link.startsWith("image:") && dictionary != null) {
            // Drops "image:"; spaces become underscores in the registered name.
            String name = link.substring(6);
            Uri uri = ResourceServer.forProvider(dictionary.resources).registerResource(name.replace(' ', '_'), name);
            String where = uri.getAuthority() + uri.getEncodedPath();
            html.append("<a href=\"image://").append(where).append("\"><img src=\"http://").append(where)
                    .append("\" alt=\"").append(body).append("\"/></a>");
            return;
        }
        // Only the low 24 bits of the color are kept, e.g. 0xFF0000FF gives "0000ff"; font size 1
        // is 125% and 2 is 80%; language 2 gets the phonetic class.
        String open = "<span style=\"color:#" + String.format("%06x", tree.getColor() & 0xffffff)
                + (tree.getFontSize() == 1 ? ";font-size:125%" : tree.getFontSize() == 2 ? ";font-size:80%" : "")
                + "\"" + (tree.getLanguage() == 2 ? " class=\"phon\"" : "") + ">";
        String close = "</span>";
        // Level 1 gives sub and level 2 sup; underline is shown only at other levels.
        String[][] tags = { { tree.isBold() ? "b" : null }, { tree.isItalic() ? "i" : null },
                { tree.getLevel() == 1 ? "sub" : tree.getLevel() == 2 ? "sup" : tree.isUnderline() ? "u" : null } };
        for (String[] tag : tags)
            if (tag[0] != null) {
                open += "<" + tag[0] + ">";
                // Closing tags are prepended, so they close in reverse order, e.g. "<b><i>" ends
                // with "</i></b></span>".
                close = "</" + tag[0] + ">" + close;
            }
        if (link != null) {
            // The link wraps the whole styled run; with no dictionary the id is 0.
            open = "<a href=\"" + href(link, dictionary == null ? 0 : dictionary.id) + "\">" + open;
            close += "</a>";
        }
        html.append(open).append(body).append(close);
    }

    /** "word:<headword>" -> dict:/<dictId>#<headword>, "sound:<n>" -> sound:/<dictId>?id=<n>, other kinds alike. */
    private static String href(String link, int dictId) {
        // The link must contain a colon; without one, substring throws.
        int colon = link.indexOf(':');
        String kind = link.substring(0, colon), value = link.substring(colon + 1);
        if (kind.equals("sound"))
            return "sound:/" + dictId + "?id=" + value;
        // E.g. "word:Haus" with id 4 gives "dict:/4#Haus"; this value is URI-encoded, a sound id
        // is not.
        return (kind.equals("word") ? "dict" : kind) + ":/" + dictId + "#" + Uri.encode(value);
    }

    protected void resetBuffer() {
        html = new StringBuffer();
        text = new StringBuffer();
    }

    protected StringBuffer getBuffer() {
        return html;
    }

    protected void appendHeader(StringBuffer buffer, boolean body) {
        buffer.append("<HTML><HEAD><META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></HEAD>");
        if (body)
            buffer.append("<BODY>");
    }

    protected void appendStyle(StringBuffer buffer) {
        buffer.append("<style>a{text-decoration:none}").append(PhoneticRenderer.getStyle()).append("</style>");
    }

    protected final Context getAppContext() {
        return context;
    }

    /** The dictionary being rendered. */
    protected Dictionary getDictionary() {
        return Dictionary.translating;
    }

    /** Publishes this article and, for the screen's translation, ends its progress. */
    protected void finish() {
        // Publishes in every case; the progress is ended only for the screen's translation.
        ClientState.translation = ClientState.currentArticle = ClientState.currentTranslation = this;
        ITranslationProgress progress = ClientState.getTranslationProgress();
        if (ClientState.isTranslating()) {
            ClientState.setTranslating(false);
            if (progress != null)
                progress.onFinished();
        }
    }

    public CharSequence getContent() {
        return html;
    }

    public CharSequence getHtml() { return getContent(); }

    public CharSequence getPlainText() {
        return text;
    }

    /** Primary: the plain text; secondary: the HTML. */
    public CharSequence getPrimaryText() { return getPlainText(); }
    public CharSequence getSecondaryText() { return getHtml(); }

    /** Engine chars as a String, up to a NUL if there is one. */
    protected String toText(char[] chars) {
        if (chars == null)
            return "";
        int length = 0;
        // Stops at the first NUL, e.g. {'a','b',0,'c'} gives "ab".
        while (length < chars.length && chars[length] != 0)
            length++;
        return new String(chars, 0, length);
    }

    /** Renders the item's entry and returns its plain text, or the storage message that explains a failure. */
    public String translate(WordItem item) {
        try {
            // A null dictionary throws here too, and gets a message like any other failure.
            getDictionary().translate(item.getWordIndex());
            return getPlainText().toString();
        } catch (Exception e) {
            File dir = Utils.getBaseDir(context);
            // A missing folder is reported first, then one that cannot be written; both messages
            // are null until setExternalErrorMessages.
            return !dir.isDirectory() ? dirError : !dir.canWrite() ? writeError : e.toString();
        }
    }

    public void setExternalErrorMessages(String dirError, String writeError) {
        this.dirError = dirError;
        this.writeError = writeError;
    }

    /** Row of table ({code, data...}) kept for code, or -1; table may be null. */
    private static int row(int code, int[][] table) {
        // The first row with the code wins.
        for (int i = 0; table != null && i < table.length; i++)
            if (table[i][0] == code)
                return i;
        return -1;
    }

    /** Copies the data stored for code into buffer; false when there is none. */
    protected boolean readRegistration(int code, int[] buffer, int[][] table) {
        int i = row(code, table);
        if (i >= 0)
            System.arraycopy(table[i], 1, buffer, 0, Math.min(buffer.length, table[i].length - 1));
        return i >= 0;
    }

    /** Stores buffer for code, adding a row (to a new table when null); returns the table. */
    protected int[][] writeRegistration(int code, int[] buffer, int[][] table) {
        int i = row(code, table);
        if (i < 0) {
            i = table == null ? 0 : table.length;
            // Each new code adds one row at the end; a known code has its row replaced.
            table = Arrays.copyOf(table == null ? new int[0][] : table, i + 1);
        }
        table[i] = new int[buffer.length + 1];
        table[i][0] = code;
        // The row is a copy, so later changes to the caller's buffer do not change it.
        System.arraycopy(buffer, 0, table[i], 1, buffer.length);
        return table;
    }

    @Override
    public boolean getRegistrationData(int code, int[] buffer) {
        return readRegistration(code, buffer, registration);
    }

    @Override
    public void saveRegistrationData(int code, int[] buffer) {
        registration = writeRegistration(code, buffer, registration);
    }
}
