package com.evrivo.engine;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Reads a dictionary base, both directions, from its PRC file; this object is direction 0, getPair() direction 1.
 * Base format (resources are UTF-8 text unless said otherwise, lines end with '\n'):
 * - "INFO" 0 and 1: the info of direction 0 and 1 (sldInfo). Sound and morphology bases have one, "INFO" 0.
 * - "WORD" d: direction d's headwords in sldStr order, one entry a line, "headword|sound|refs": sound is the index
 *   into that direction's sound base or -1, refs the comma-separated indexes of the entries this one only points to;
 *   an entry with refs has no article.
 * - "ART0"/"ART1" i: the article of entry i of direction 0/1; "PAGE" 0: the base's info page. One styled run a line,
 *   "attributes|link|text" (attributes and links as sldTree says; "\n" written in the text is a line break).
 * - "IMG " n: an image (PNG).
 * - sound bases (sound_de.prc, sound_el.prc): "SND " n = sound n, 16-bit little-endian mono PCM at the info's rate.
 * - morphology bases: "FORM" 0, lines "inflected form|base form|form name".
 */
public class sldDecoder implements IPairDictionary, IMultimediaDictionary, IBrandDictionary {
    private sldPRC prc;
    private sldInfo info;
    private String articleType;
    private String[] all;      // every headword of this direction
    private String[] words;    // the headwords of this list (all, or a search result)
    private int[] map;         // list index -> index in all; null when the list is all
    private int[] sounds;
    private int[][] refs;
    private sldDecoder pair;
    private sldTranslatorListener[] listeners;
    private final sldStr str = new sldStr();

    public sldDecoder() {
    }

    /** The entries of source at the given list indexes, as a result list. */
    sldDecoder(sldDecoder source, int[] found) {
        // A result list shares these arrays with its source rather than copying them.
        prc = source.prc;
        info = source.info;
        articleType = source.articleType;
        all = source.all;
        sounds = source.sounds;
        refs = source.refs;
        pair = source.pair;
        listeners = source.listeners;
        words = new String[found.length];
        map = new int[found.length];
        for (int i = 0; i < found.length; i++) {
            words[i] = source.words[found[i]];
            // Going through source.orig maps a result of a result straight to the full list.
            map[i] = source.orig(found[i]);
        }
    }

    public void open(sldBundle bundle, sldTranslatorListener[] listeners) throws sldExceptionResource {
        // Direction 0 must load; its failure reaches the caller.
        load(bundle.getPRC(), 0, listeners);
        pair = new sldDecoder();
        try {
            pair.load(prc, 1, listeners);
            // The back link is set only once direction 1 has loaded.
            pair.pair = this;
        } catch (sldExceptionResource e) {
            // Any resource error while loading direction 1 makes this a one-way base; direction 0
            // stays usable.
            pair = null; // a base with one direction
        }
    }

    private void load(sldPRC prc, int direction, sldTranslatorListener[] listeners) throws sldExceptionResource {
        this.prc = prc;
        this.listeners = listeners;
        info = new sldInfo(read(prc, "INFO", direction));
        articleType = "ART" + direction;
        // split drops trailing empty strings, so a final '\n' adds no entry.
        String[] lines = read(prc, "WORD", direction).split("\n");
        // words and all are one array, which is what map == null relies on.
        words = all = new String[lines.length];
        sounds = new int[lines.length];
        refs = new int[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            // The -1 limit keeps an empty refs field: "Haus|-1|" gives three fields, not two.
            String[] field = lines[i].split("\\|", -1);
            all[i] = field[0];
            sounds[i] = Integer.parseInt(field[1]);
            // An empty refs field means no references, so the entry has an article.
            String[] to = field[2].isEmpty() ? new String[0] : field[2].split(",");
            refs[i] = new int[to.length];
            for (int r = 0; r < to.length; r++)
                refs[i][r] = Integer.parseInt(to[r]);
        }
        register();
    }

    /** Keeps the listener's record of the opened base current (see sldTranslatorListener). */
    private void register() {
        if (listeners == null || listeners.length == 0 || listeners[0] == null)
            return;
        int id = info.getDictID();
        int[] data = new int[2];
        // Rewrites when the listener has nothing, has another base's id, or has an old word count;
        // data is only checked after a true return.
        if (!listeners[0].getRegistrationData(id, data) || data[0] != id || data[1] != all.length)
            listeners[0].saveRegistrationData(id, new int[] { id, all.length });
    }

    /** One resource; the readers seek a shared file, so reads of one PRC take turns. */
    private static sldResource resource(sldPRC prc, String type, int id) throws sldExceptionResource {
        sldResource res = new sldResource();
        // Each read seeks and fills in one step, so readers of the same PRC must not interleave.
        synchronized (prc) {
            prc.getResource(res, type, id);
        }
        return res;
    }

    /** One resource as text. */
    public static String read(sldPRC prc, String type, int id) throws sldExceptionResource {
        sldResource res = resource(prc, type, id);
        // Only the first res.size bytes are valid.
        return new String(res.data, 0, res.size, StandardCharsets.UTF_8);
    }

    private sldPRC prc() throws sldExceptionResource {
        if (prc == null)
            throw new sldExceptionResource(515);
        return prc;
    }

    /** Drops the base; the caller closes the bundle. */
    public void close() throws sldExceptionResource {
        // Throws 515 if the decoder was never opened or is already closed.
        prc();
        prc = null;
        // Both directions read the same PRC, so both lose it.
        if (pair != null)
            pair.prc = null;
    }

    public sldInfo getInfo() {
        return info;
    }

    @Override
    public sldStr getStringManager() {
        return str;
    }

    @Override
    public sldDecoder getPair() {
        return pair;
    }

    /**
     * List index to full-list index.
     */
    int orig(int index) {
        return map == null ? index : map[index];
    }

    public int getWordCount() {
        return words.length;
    }

    public String getWord(int index) {
        return words[index];
    }

    public int getSoundIndex(int index) {
        return sounds[orig(index)];
    }

    public boolean hasArticle(int index) {
        return refs[orig(index)].length == 0;
    }

    /** Indexes in the full list of this direction. */
    public int[] getReferences(int index) {
        // A copy, so callers cannot change the decoder's references.
        return refs[orig(index)].clone();
    }

    public int findWord(String text) {
        int i = findNearest(text);
        // Matching ignores case and accents as sldStr does, so "apfel" finds "Apfel"; -1 when
        // absent.
        return i < words.length && str.compare(words[i], text) == 0 ? i : -1;
    }

    /**
     * Needs words in sldStr order. Returns the first index whose headword is not below text, or
     * words.length when all are below.
     */
    public int findNearest(String text) {
        int low = 0, high = words.length;
        while (low < high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows.
            int mid = (low + high) >>> 1;
            if (str.compare(words[mid], text) < 0)
                low = mid + 1;
            else
                high = mid;
        }
        return low;
    }

    /**
     * The headwords matching pattern ('*' any chars, '?' one char, case as sldStr) in list order; a pattern
     * without either finds the headwords within a small edit distance of it (1 below 5 chars, one more for
     * each 5 more), nearest first. Each must also pass filter, when one is given.
     */
    public sldDecoder search(String pattern, IRegex filter) {
        boolean glob = pattern.indexOf('*') >= 0 || pattern.indexOf('?') >= 0;
        // A glob allows distance 0 only. Otherwise "Haus" (4 chars) allows 1 and a 10-char pattern
        // allows 3.
        int limit = glob ? 0 : 1 + pattern.length() / 5;
        List<int[]> found = new ArrayList<int[]>(); // {list index, distance}
        for (int i = 0; i < words.length; i++) {
            int distance = glob ? (sldStr.matches(words[i], pattern) ? 0 : 1) : sldStr.distance(words[i], pattern);
            if (distance <= limit && (filter == null || filter.wordFound(words[i].toCharArray(), i)))
                found.add(new int[] { i, distance });
        }
        // List.sort is stable, so equal distances keep list order; glob results all have distance
        // 0 and stay in list order.
        found.sort(Comparator.comparingInt(f -> f[1]));
        int[] indexes = new int[found.size()];
        for (int n = 0; n < indexes.length; n++)
            indexes[n] = found.get(n)[0];
        // These are indexes into this list; the constructor turns them into full-list indexes.
        return new sldFilteredDecoder(this, indexes);
    }

    public void setListeners(sldTranslatorListener[] listeners) {
        this.listeners = listeners;
    }

    /** Renders the article, or for an entry without one its headword and a "word:" link per reference. */
    public void translate(int index) throws sldExceptionResource, sldExceptionInternal {
        if (index < 0 || index >= words.length)
            throw new sldExceptionInternal(518);
        // Resources are read by full-list index, while the listeners get the list index.
        int entry = orig(index);
        if (hasArticle(index)) {
            render(read(prc(), articleType, entry), index);
            return;
        }
        // With no article, runs are built here. For "ging" pointing to "gehen" they are "b
        // s1||ging\n" and "|word:gehen|gehen\n", where \n is the two written characters that
        // render turns into a line break.
        StringBuilder runs = new StringBuilder("b s1||").append(all[entry]).append("\\n\n");
        for (int r : refs[entry])
            runs.append("|word:").append(all[r]).append('|').append(all[r]).append("\\n\n");
        render(runs.toString(), index);
    }

    @Override
    public void getInfoText(int index) throws sldExceptionResource, sldExceptionInternal {
        render(read(prc(), "PAGE", 0), index);
    }

    private void render(String runs, int index) throws sldExceptionInternal {
        // Checked before any output, so a listener never gets a stage 0 without a stage 2.
        if (listeners == null || listeners.length == 0 || listeners[0] == null)
            throw new sldExceptionInternal(519);
        sldTranslatorListener listener = listeners[0];
        // Stage 0 opens the text; each run then arrives as stage 1 and stage 2 closes it.
        listener.translate(info, null, null, 0, index);
        for (String line : runs.split("\n")) {
            // With a limit of 3 the text may itself contain '|'. A line with fewer than two '|' is
            // skipped.
            String[] part = line.split("\\|", 3);
            if (part.length == 3)
                listener.translate(info, new sldTree(part[0], part[1]), part[2].replace("\\n", "\n").toCharArray(), 1, index);
        }
        listener.translate(info, null, null, 2, index);
    }

    @Override
    public InputStream getResourceInputStream(String type, int id) throws sldExceptionResource {
        sldResource res = resource(prc(), type, id);
        // The stream covers only the valid bytes of the buffer.
        return new ByteArrayInputStream(res.data, 0, res.size);
    }
}
