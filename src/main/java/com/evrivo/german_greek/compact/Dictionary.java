package com.evrivo.german_greek.compact;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.IRegex;
import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.flash.WrappersActionDB;
import com.evrivo.morphology.WordForm;
import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.morphology.IMorphologyCore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One direction of the base: its headword list, lookups, articles (rendered to the decoder's listeners),
 * sounds and morphology. A search or list result is a Dictionary over the same direction that keeps its id.
 */
public class Dictionary {
    public final sldDecoder engine;
    public final int id;
    /** 0 for the base's first direction, 1 for its pair. */
    public int index;
    final Sound.SoundBase soundTranslator;
    private final IMorphologyCore morphology;
    /** List position -> entry, for a list opened with openList; null: the engine's own numbering. */
    private final int[] map;
    private Dictionary reverse;
    private int filterState;
    final IResourceProvider resources = new MultimediaResourceProvider(this);
    /**
     * cache and loader are the same object under two names.
     */
    final Loader cache = new Loader(), loader = cache;
    /** The dictionary whose article the engine renders now; Translation links and images name it. */
    static volatile Dictionary translating;

    public Dictionary(sldDecoder decoder, Sound.SoundBase soundTranslator, IMorphologyCore morphology) {
        // A top-level direction uses the engine's own numbering and takes its id from the base
        // info.
        this(decoder, soundTranslator, morphology, null, decoder.getInfo().getDictID());
    }

    private Dictionary(sldDecoder engine, Sound.SoundBase soundTranslator, IMorphologyCore morphology, int[] map, int id) {
        this.engine = engine;
        this.soundTranslator = soundTranslator;
        this.morphology = morphology;
        this.map = map;
        this.id = id;
    }

    /** Reads the headwords around a list position ahead of scrolling (DictionaryPreloader). */
    final class Loader {
        final boolean isEnabled() {
            return getWordCount() > 0;
        }

        final void load(int position) {
            // Reads up to 10 headwords before and 9 after position, clamped to the list: position
            // 3 of 100 reads 0..12.
            for (int i = Math.max(0, position - 10); i < Math.min(getWordCount(), position + 10); i++)
                getWord(i);
        }
    }

    public final int getId() {
        return id;
    }

    public final IDictionaryInfo getInfo() {
        return engine.getInfo();
    }

    public final Direction getDirection() {
        int source = getInfo().getLanguageCode();
        // Without a pair, source and target are the same language.
        return new Direction(source, hasReverse() ? getReverse().getInfo().getLanguageCode() : source);
    }

    public final String getVersion() {
        return getInfo().getText(Language.English.getPackedCode(), 9);
    }

    /** Registration keeps no user name (no key or name is accepted locally). */
    public final String getUserName() {
        return null;
    }

    public final String getLanguagesName(int language) {
        return getInfo().getText(language, 2);
    }

    /** The morphology base's info, for the direction that uses one. */
    public final IDictionaryInfo getBaseDictionaryInfo() {
        return morphology == null ? null : morphology.getDictionaryInfo();
    }

    /**
     * Synchronized so two threads cannot create two pairs. The pair is created once, without
     * morphology, and its reverse points back here, so asking the pair for its reverse gives this
     * object.
     */
    public final synchronized Dictionary getReverse() {
        if (reverse == null && engine.getPair() != null) {
            reverse = new Dictionary(engine.getPair(), soundTranslator == null ? null : soundTranslator.getPairSound(), null);
            reverse.reverse = this;
            reverse.index = index + 1;
        }
        return reverse;
    }

    public final boolean hasReverse() {
        return getReverse() != null;
    }

    public final int getWordCount() {
        // List positions run from 0 to getWordCount() - 1 in both numberings.
        return map != null ? map.length : engine.getWordCount();
    }

    private int entry(int position) {
        // For a mapped list, callers pass list positions and never engine entries.
        return map != null ? map[position] : position;
    }

    public final String getWord(int position) {
        return engine.getWord(entry(position));
    }

    public final String getWordAt(int position) throws sldExceptionResource, sldExceptionInternal {
        return getWord(position);
    }

    /** A list row, with its flash card if it has one; rows are read-only, so callers that change one copy it first. */
    public final WordItem getWord(Object unused, int position, boolean unused2) {
        WordItem item = item(entry(position), null);
        // The flash card is looked up by this dictionary's id and the headword text.
        item.flash = WrappersActionDB.getCard(id, item.text);
        item.readOnly = true;
        return item;
    }

    /** The item of entry i (i out of range: not found), looked up by query. */
    private WordItem item(int i, String query) {
        WordItem item = new WordItem(id, -1, query);
        // An entry out of range, such as findWord's -1, leaves the item as constructed, so it
        // counts as not found.
        if (i >= 0 && i < engine.getWordCount()) {
            item.text = engine.getWord(i);
            item.soundIndex = engine.getSoundIndex(i);
            // An entry with an article can be translated by index. One without is a list entry,
            // whose references countMatches and getArticleIndexes read.
            if (engine.hasArticle(i))
                item.index = i;
            else
                item.listId = i;
        }
        // With no query, the headword itself becomes the query.
        if (query == null)
            item.query = item.text;
        return item;
    }

    public final int findWord(String text) {
        return text == null ? -1 : engine.findWord(text);
    }

    public final int getWordIndex(String text) throws sldExceptionResource, sldExceptionInternal { return findWord(text); }
    public final int findWordIndex(String text) throws IOException { return findWord(text); }

    /** First position whose headword sorts at or after text. */
    public final int findNearest(String text) {
        return engine.findNearest(text);
    }

    /** The entry wordId (when >= 0) or the headword equal to text; never null, index -1 when not found. */
    public final WordItem findWord(String text, int wordId, boolean unused) {
        // wordId wins over text, but text is still kept as the query.
        return item(wordId >= 0 ? wordId : findWord(text), text);
    }

    /** As findWord, but null when nothing is found. */
    public final WordItem findWordItem(String text, int articleId, boolean unused) {
        WordItem item = findWord(text, articleId, unused);
        return item.index == -1 && item.listId == -1 ? null : item;
    }

    /** Looks in this direction, then in its pair. */
    public final WordItem getWordItem(String text, int articleId) {
        WordItem item = findWordItem(text, articleId, true);
        // The pair is searched only when this direction finds nothing.
        return item == null && hasReverse() ? getReverse().findWordItem(text, articleId, true) : item;
    }

    /** Entries the item's query matches: each entry a list entry points to, else the equal headwords. */
    public final int countMatches(WordItem item) {
        if (item.listId != -1)
            return engine.getReferences(item.listId).length;
        // Counts equal headwords in a row from the first match: "Bank" at 40 and 41, with 42
        // different, gives 2. A first of -1 gives 0.
        int first = findWord(item.getQuery()), n = 0;
        while (first >= 0 && first + n < engine.getWordCount()
                && engine.getStringManager().compare(engine.getWord(first + n), item.getQuery()) == 0)
            n++;
        return n;
    }

    /** The references of a list entry named text, or null. */
    public final int[] findWordRef(String text) throws sldExceptionResource, sldExceptionInternal {
        int i = findWord(text);
        // An entry with an article is not a list, so it gives null too.
        return i < 0 || engine.hasArticle(i) ? null : engine.getReferences(i);
    }

    /** Makes the item translatable: a list entry reached through its references shows its list. */
    public final void select(WordItem item) {
        if (item.index == -1 && item.ref != null)
            item.index = item.listId;
    }

    public final void translate(int position) throws sldExceptionResource, sldExceptionInternal {
        // Set before translating so the listeners rendering this article can tell which dictionary
        // it belongs to.
        translating = this;
        engine.translate(entry(position));
    }

    /** The item's own article, else the entries its reference or, for a list entry, its list points to. */
    public final ArrayList<Integer> getArticleIndexes(WordItem item) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (item.index != -1)
            result.add(item.index);
        else
            for (int i : item.ref != null ? item.ref : engine.getReferences(item.listId))
                result.add(i);
        return result;
    }

    /** The entries list entry listId points to, at most max of them. */
    public final Dictionary openList(int listId, int max) throws sldExceptionResource, sldExceptionInternal {
        int[] refs = engine.getReferences(listId);
        // Keeps the first max references in order: 120 references with max 50 give list positions
        // 0..49, under this dictionary's id.
        return new Dictionary(engine, soundTranslator, morphology, Arrays.copyOf(refs, Math.min(max, refs.length)), id);
    }

    public final Dictionary search(String pattern) {
        return search(pattern, null);
    }

    /** The headwords that pattern finds (see sldDecoder.search) and filter accepts. */
    public final Dictionary search(String pattern, IRegex filter) {
        // The result has its own engine and numbering but keeps this id, so flash-card lookups
        // still use this direction.
        return new Dictionary(engine.search(pattern, filter), soundTranslator, morphology, null, id);
    }

    /** Base forms of word that are headwords; hidden when word is a headword itself or the filter is on. */
    public final MorphoState findMorphoState(String word) throws sldExceptionResource, sldExceptionInternal {
        // No morphology (the pair never has one) or a blank word gives no state.
        WordForm[] forms = morphology == null || word.trim().isEmpty() ? null : morphology.getBaseForms(word);
        if (forms == null)
            return null;
        ArrayList<WordForm> known = new ArrayList<WordForm>();
        // Only base forms that are headwords here are kept.
        for (WordForm form : forms)
            if (findWord(form.word) != -1)
                known.add(form);
        return new MorphoState(word, findNearest(word), known.toArray(new WordForm[known.size()]),
                filterState != 0 || findWord(word) != -1);
    }

    /** The row of the state's first base form: its entry, shown as "base form<TAB>typed form". */
    public final WordItem getMorphoWord(int position, MorphoState state) {
        WordItem item = item(findWord(state.forms[0].word), state.word);
        // e.g. "Haus\tHäuser" when "Häuser" was typed.
        item.text = state.forms[0].word + "\t" + state.word;
        item.custom = true;
        return item;
    }

    public final void setFilterState(int filterState) {
        this.filterState = filterState;
    }

    public final int getFilterState() {
        return filterState;
    }

    /** A typed character as field text: control characters and leading blanks dropped. */
    public final String normalizeInput(String input) {
        // e.g. "  ab\n" gives "ab"; blanks inside or at the end stay.
        return input.replaceAll("\\p{Cntrl}", "").replaceFirst("^\\s+", "");
    }

    public final String deleteLastChar(String text) {
        // Removes one code point, so a surrogate pair goes as a whole; null or empty gives "".
        return text == null || text.isEmpty() ? "" : text.substring(0, text.offsetByCodePoints(text.length(), -1));
    }

    public final boolean isSoundLoaded(int soundIndex) {
        // With no sound base, nothing counts as loaded.
        return soundTranslator != null && soundTranslator.hasSound(soundIndex);
    }

    /** null when the sound base lacks the sound. */
    public final SoundData getSoundData(int soundIndex) {
        try {
            // Any exception, including one from a missing sound base, gives null.
            return soundTranslator.getSoundData(soundIndex);
        } catch (Exception e) {
            return null;
        }
    }

    public final File getSoundCacheFile(int soundIndex) throws sldExceptionResource, IOException {
        return soundTranslator.getSoundFile(soundIndex);
    }

    /** The PCM data of a cached WAV file (after its 44-byte header). */
    public final byte[] loadSound(int soundIndex, File file) throws IOException {
        RandomAccessFile wav = new RandomAccessFile(file, "r");
        try {
            // A fixed 44-byte header is skipped: a 1044-byte file gives 1000 bytes of PCM.
            byte[] pcm = new byte[(int) wav.length() - 44];
            wav.seek(44);
            wav.readFully(pcm);
            return pcm;
        } finally {
            // The file is closed even when reading fails.
            wav.close();
        }
    }

    public final boolean saveSound(int soundIndex, File file) {
        try {
            soundTranslator.extractSound(soundIndex, file);
            // Success means the file exists afterwards; any exception gives false.
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
