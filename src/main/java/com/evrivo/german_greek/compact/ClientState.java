/*
 * Holds the app's shared state in static fields, so one copy exists per process. load copies the
 * registration, JNI, base-dictionary and interface-language settings out of the given preferences
 * and then marks the state loaded. setPro writes the registration flag back into those same
 * preferences, so a later load reads the same answer. The remaining fields carry the current word,
 * query, translation progress and search state, and articleCache keeps recently rendered article
 * HTML. All synchronized static accessors share the lock on the ClientState class.
 */
package com.evrivo.german_greek.compact;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide state: the settings read from the app's preferences (Start.getPrefs) and the current word,
 * query, translation, article and search state.
 */
public class ClientState {
    /**
     * Kept from the last load so that setPro can persist the flag; until load runs it is null, and
     * setPro then changes only the in-memory value.
     */
    private static SharedPreferences prefs;
    private static boolean loaded;
    private static boolean registered;
    private static boolean jniEnabled;
    private static boolean useBaseDictionary;
    private static final Settings settings = new Settings();
    private static int inputWidth;
    private static boolean serviceMode;

    private static WordItem currentWord;
    private static WordItem selectedItem;
    private static String query;
    private static String translationWord;
    private static String label;
    private static Adp wordList;
    private static ITranslationProgress translationProgress;
    private static boolean translating;
    private static String pendingInput;
    private static int searchMode;
    private static String searchText = "";
    private static boolean inputLocked;
    private static boolean wordSelected;
    private static boolean restored;

    /** The last finished translation, as shown by TranslateActivity. */
    public static Translation translation;
    /** The last finished article (services read its plain text or HTML). */
    public static Translation currentArticle;
    /** The last finished translation for the remote service (primary and secondary text). */
    public static Translation currentTranslation;
    public static final ArticleCache articleCache = new ArticleCache();

    /** Articles translated for the screen, by dictionary and entry; the oldest go beyond 20. */
    public static final class ArticleCache {
        /**
         * The third constructor argument true makes iteration follow access order, so get and put
         * move an entry to the end. Once a put makes 21 entries, removeEldestEntry drops the one
         * used least recently. For example, with 20 entries cached, reading the oldest and then
         * adding a new one evicts the second oldest instead.
         */
        private final LinkedHashMap<String, String> articles = new LinkedHashMap<String, String>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                return size() > 20;
            }
        };

        public synchronized String getArticle(WordItem item) {
            // The key is the dictionary id and the entry index joined by a colon: dictionary 7,
            // entry 42 gives "7:42". put builds the same form, so the two must change together.
            // Because get reorders an access-ordered map, reads need the lock as much as writes
            // do.
            return articles.get(item.getDictionaryId() + ":" + item.getWordIndex());
        }

        synchronized void put(int dictId, int index, String html) {
            articles.put(dictId + ":" + index, html);
        }

        synchronized void clear() {
            articles.clear();
        }
    }

    /** Interface settings; the language is a packed language code. */
    public static final class Settings {
        /**
         * Holds the English packed code until load replaces it with the stored interfaceLanguage.
         */
        private int language = Language.English.getPackedCode();

        public int getLanguage() {
            return language;
        }

        public int getInterfaceLanguage() {
            return getLanguage();
        }
    }

    /** (Re)reads the settings; registration is what the guard's answer stored (unregistered by default). */
    public static synchronized void load(SharedPreferences preferences) {
        prefs = preferences;
        // The stored flag written by setPro; a fresh install with no value reads as unregistered.
        registered = prefs.getBoolean("pro", false);
        jniEnabled = prefs.getBoolean("jni", false);
        useBaseDictionary = prefs.getBoolean("useBaseDictionary", false);
        settings.language = prefs.getInt("interfaceLanguage", Language.English.getPackedCode());
        // Set only after every field is read, so isLoaded turns true once the settings hold stored
        // values.
        loaded = true;
    }

    /**
     * These three aliases, like the two below, behave the same as load.
     */
    public static void setPreferences(SharedPreferences p) { load(p); }
    public static void initialize(SharedPreferences p) { load(p); }
    public static void loadPreferences(SharedPreferences p) { load(p); }

    public static synchronized boolean isLoaded() {
        return loaded;
    }

    public static boolean isInitialized() { return isLoaded(); }

    public static Settings getSettings() {
        return settings;
    }

    public static Settings getCurrent() { return getSettings(); }

    public static void setInputWidth(int width) {
        inputWidth = width;
    }

    public static void setScreenWidth(int width) { setInputWidth(width); }

    public static synchronized boolean isRegistered() {
        return registered;
    }

    /** Set from the guard server's answer only; stored so that load keeps it. */
    public static synchronized void setPro(boolean pro) {
        registered = pro;
        // commit writes synchronously before returning, so the next load sees the new value even
        // if the process ends soon after.
        if (prefs != null)
            prefs.edit().putBoolean("pro", pro).commit();
    }

    public static boolean isJniEnabled() {
        return jniEnabled;
    }

    public static boolean isUseBaseDictionary() {
        return useBaseDictionary;
    }

    public static void setServiceMode(boolean mode) {
        serviceMode = mode;
    }

    public static synchronized void setCurrentWord(WordItem item) {
        currentWord = item;
    }

    public static synchronized WordItem getCurrentWord() {
        return currentWord;
    }

    public static int getCurrentDictionaryId() {
        WordItem item = getCurrentWord();
        // Returns -1 when no word has been set yet.
        return item == null ? -1 : item.getDictionaryId();
    }

    public static synchronized void setSelectedItem(WordItem item) {
        selectedItem = item;
    }

    public static synchronized WordItem getSelectedItem() {
        return selectedItem;
    }

    public static synchronized void setQuery(String text) {
        query = text;
    }

    public static synchronized String getQuery() {
        return query;
    }

    /**
     * Unlike the word, query and progress accessors, this one and the later plain setters and
     * getters are not synchronized.
     */
    public static void setTranslationWord(String word) {
        translationWord = word;
    }

    public static String getTranslationWord() {
        return translationWord;
    }

    public static void setLabel(String text) {
        label = text;
    }

    public static void setWordList(Adp list) {
        wordList = list;
    }

    public static Adp getWordList() {
        return wordList;
    }

    public static synchronized void setTranslationProgress(ITranslationProgress progress) {
        translationProgress = progress;
    }

    public static synchronized ITranslationProgress getTranslationProgress() {
        return translationProgress;
    }

    public static synchronized void setTranslating(boolean value) {
        translating = value;
    }

    public static synchronized boolean isTranslating() {
        return translating;
    }

    public static void setPendingInput(String input) {
        pendingInput = input;
    }

    public static String getPendingInput() {
        return pendingInput;
    }

    /** 0 = normal search. */
    public static int getSearchMode() {
        return searchMode;
    }

    public static void setSearchMode(int mode) {
        searchMode = mode;
    }

    public static String getSearchText() {
        return searchText;
    }

    public static void setSearchText(String text) {
        searchText = text;
    }

    public static boolean isInputLocked() {
        return inputLocked;
    }

    public static void setInputLocked(boolean locked) {
        inputLocked = locked;
    }

    public static void setWordSelected(boolean selected) {
        wordSelected = selected;
    }

    public static void setRestored(boolean value) {
        restored = value;
    }
}
