/*
 * Shows an about screen built as one HTML page in a WebView. onCreate sets the header text, with a
 * German title for some brands, and prepares the WebView with JavaScript and a custom client.
 * onResume rebuilds the whole page each time the screen returns, reading the current dictionary,
 * its optional sound and base dictionaries, the client state and string resources. The page covers
 * the product name, an optional brand image, the app version, user and registration status, a
 * resource text with embedded links, contact links and details for each dictionary. It is loaded
 * with a file base URL.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivo.engine.IDictionaryInfo;

import java.util.Locale;

public class AboutActivity extends Activity {
    /**
     * Replaced in onResume so repeated resumes do not stack content from earlier visits.
     */
    private StringBuffer html = new StringBuffer();
    private IDictionaryInfo dictionaryInfo;
    private IDictionaryInfo soundInfo = null;
    private IDictionaryInfo baseDictionaryInfo = null;
    private WebView webView;


    private void appendLink(String url) {
        if (url == null) url = "Not found Info";
        html.append("<a href=\"");
        if (url.startsWith("http"))
            html.append(url);
        else
            html.append("http://").append(url);
        html.append("\">");
        html.append(url);
        html.append("</a><BR><BR>");
    }

    @Override
    protected void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.about);

        TextView header = (TextView) findViewById(android.R.id.title);
        String language = Locale.getDefault().getLanguage();
        boolean isGerman = language.equals("de");
        String brand = getString(R.string.str_brand);
        String about = getString(R.string.str_menu_about);
        // Only three brand strings, and only with a German default locale, replace the menu label
        // with a fixed German title.
        if ((brand.equals("Langenscheidt") || brand.equals("Mondadori") || brand.equals("Berlitz")) && isGerman) {
            about = "Software-Info";
        }
        header.setText(about);

        webView = (WebView) findViewById(R.id.aboutWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        webView.setWebViewClient(new AboutWebViewClient(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        int systemLanguage = Utils.getSystemLanguage(this, ClientState
                .getSettings().getInterfaceLanguage());
        Dictionary dictionary = ResourseApp.getStart().getDictionary();

        dictionaryInfo = dictionary
                .getInfo();

        // Sound details appear only when a sound translator exists and reports itself available;
        // otherwise soundInfo stays null and that section is skipped.
        soundInfo = dictionary.soundTranslator != null && dictionary.soundTranslator.isAvailable() ?
                dictionary.soundTranslator.getSoundCore().getInfo()
                : null;

        html = new StringBuffer();
        html.append("<HTML><BODY>");
        html.append("<style>");
        html.append("img.sound { float: right; margin:0px 0px 0px 2px; }\n\n");
        html.append("</style>");
        html.append("<B><p align=\"center\">");

        String productName;
        String customName = getString(R.string.str_custom_about_product_name);
        // A non-empty custom name resource wins. Otherwise the dictionary text at index 0 for the
        // system language is used: one brand wraps it in a brand format, and all others get " for
        // Android" appended.
        if (TextUtils.isEmpty(customName)) {
            productName = dictionaryInfo.getText(systemLanguage, 0);
            if (getString(R.string.str_brand).equals("Langenscheidt")) {
                productName = getString(R.string.str_langenscheidt_product_name, productName);
            } else {
                productName = productName.concat(" for Android");
            }
        } else {
            productName = getString(R.string.str_custom_about_product_name);
        }

        html.append(productName);
        html.append("</p></B>");

        int imageResource = -1;
        String brand = getString(R.string.str_brand);
        if (brand.equals("Langenscheidt")) {
            imageResource = R.drawable.speaker_langenscheidt;
        } else if (brand.equals("Berlitz")) {
            imageResource = R.drawable.speaker_berlitz;
        }

        // The speaker image is inlined as a base64 PNG data URI, so the page needs no separate
        // image file; brands without an image skip this.
        if (imageResource != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    imageResource);
            html.append("<img class='sound' src=\"data:image/png;base64,");
            html.append(TranslationUtils.encodeBase64(bitmap));
            html.append("\"/><BR>");
        }

        // If the lookup of this app's own package fails, the stack trace is printed and the
        // version line is left out.
        try {
            html.append(getString(R.string.str_version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName)).append("<BR>");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String nameUser = dictionary.getUserName();
        if (nameUser != null)
            html.append(getString(R.string.str_about_user, nameUser)).append("<BR><BR>");

        // The config flag takes priority over registration. With the flag set, its notice is shown
        // in red; otherwise registered users see one message and unregistered users a red prompt
        // for a serial number.
        if(Start.isConfigFlagOne(this))
            html.append("<font color=\"#FF0000\">").append(getString(R.string.str_wordnet_mode)).append("<BR><BR></font>");
        else
            if (ClientState.isRegistered())
                html.append(getString(R.string.str_surve_button)).append("<BR><BR>");
            else
                html.append("<font color=\"#FF0000\">").append(getString(R.string.str_enter_a_serial_number)).append("<BR><BR></font>");

        html.append("</BODY></HTML>");

        String aboutText = getString(R.string.str_text_about);
        if (!aboutText.equals("")) {
            // zero-terminated copy; '$' pairs enclose a link, '\n' becomes a line break
            char[] text = new char[aboutText.length() + 1];
            aboutText.getChars(0, aboutText.length(), text, 0);

            String charsLink = "";
            int i = 0, inLink = 0;
            while (text[i] != 0) {

                if (text[i] == '$') {
                    if (inLink != 0) {
                        html.append("\">");
                        html.append(charsLink);
                        html.append("</a>");
                        charsLink = "";
                        inLink = 0;
                        i += 1;
                        continue;
                    }

                    html.append("<a href=\"http://");
                    inLink = 1;
                    i += 1;
                }
                // A newline becomes a break tag and is not added to charsLink.
                if(text[i]=='\n') {
                    html.append("<BR>");
                }
                else {
                    if (inLink != 0) charsLink += text[i];
                    html.append("&#").append((int) text[i]).append(";");
                }
                i += 1;
            }

            html.append("<BR><BR>");
        }

        String aboutProduct = getString(R.string.str_about_product, "Acme Lexicon Works");
        html.append(aboutProduct).append("<BR>");

        html.append(getString(R.string.str_about_url)).append(" ");
        html.append("<a href=\"");
        // Built the same way as appendLink, but followed by a single break instead of two.
        String aboutSite = getString(R.string.str_about_site);
        if (aboutSite.startsWith("http"))
            html.append(aboutSite);
        else
            html.append("http://").append(aboutSite);
        html.append("\">");
        html.append(getString(R.string.str_about_site));
        html.append("</a><BR>");


        html.append(getString(R.string.str_about_email)).append(" ");
        // A flag check on a resource picks which of two email resources appendLink shows.
        appendLink(getString(Utils.isFlagSet(this, com.paragon_software.engine.dictionarymanager.R.string.str_stat_year) ? R.string.str_feedback_email_address_de : R.string.str_partner_email));

        String nameDic;
        // One brand takes the dictionary text at index 2 in the interface language; all others use
        // the languages name in the system language.
        if (brand.equals("Van Dale")) {
            nameDic = dictionaryInfo.getText(ClientState.getSettings().getInterfaceLanguage(), 2);
        } else {
            nameDic = dictionary.getLanguagesName(systemLanguage);
        }

        String aboutSystemLanguages = getString(R.string.str_about_systemlanguages, nameDic);
        html.append(aboutSystemLanguages).append("<BR>");
        html.append(getString(R.string.str_about_numberofwords, dictionaryInfo.getNumberOfWords())).append("<BR><BR>");

        String dictionaryTitle = dictionaryInfo.getText(systemLanguage, 0);
        html.append(dictionaryTitle).append("<BR>");

        // The version and website come from the texts at indices 9 and 10 in the interface
        // language, while the title above uses the system language.
        String version = dictionaryInfo.getText(ClientState.getSettings().getInterfaceLanguage(), 9);

        html.append(getString(R.string.str_about_version, version)).append("<BR>");
        String website = dictionaryInfo.getText(ClientState.getSettings().getInterfaceLanguage(), 10);
        appendLink(website);

        // For the sound dictionary, an empty custom name resource falls back to the sound info's
        // own text at index 0.
        if (soundInfo != null) {
            String customDictionaryName = getString(R.string.str_custom_about_dictionary_name);
            if (TextUtils.isEmpty(customDictionaryName)) {
                customDictionaryName = soundInfo.getText(ClientState.getSettings().getInterfaceLanguage(), 0);
            }
            html.append(customDictionaryName).append("<BR>");
            html.append(getString(R.string.str_about_version, soundInfo.getText(ClientState.getSettings().getInterfaceLanguage(), 9))).append("<BR>");
            html.append(getString(R.string.str_about_sound_numberofwords, soundInfo.getNumberOfWords())).append("<BR><BR>");
        }

        boolean useBaseDictionary = ClientState.isUseBaseDictionary();
        baseDictionaryInfo = dictionary.getBaseDictionaryInfo();
        // Base dictionary details need both the client setting and a non-null info from the
        // dictionary.
        if (useBaseDictionary && baseDictionaryInfo != null) {
            html.append(ResourseApp.getDictionaryLabel(this, baseDictionaryInfo)).append("<BR>");
            html.append(getString(R.string.str_about_version, baseDictionaryInfo.getText(ClientState.getSettings().getInterfaceLanguage(), 9))).append("<BR>");
            String baseWebsite = baseDictionaryInfo.getText(ClientState.getSettings().getInterfaceLanguage(), 10);
            appendLink(baseWebsite);
        }

        webView.loadDataWithBaseURL("file:///", html.toString(), "text/html", "UTF-8", null);
    }
}
