package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.text.Normalizer;

/**
 * Static helpers: the base folder, configuration flags, word preparation and opening a translation.
 */
public class Utils {
    /** Request code of TranslateActivity; its result 2 returns a query to Start. */
    static final int TRANSLATE_REQUEST = 5;

    /** Where the base files live: "base" in the app's external files folder, or in its internal one. */
    public static File getBaseDir(Context context) {
        File root = context.getExternalFilesDir(null);
        // The external folder is null when that storage is unavailable, so the base folder can
        // differ between calls.
        return new File(root != null ? root : context.getFilesDir(), "base");
    }

    /** A configuration flag: a string resource reading "true". */
    static boolean isFlagSet(Context context, int id) {
        // Only the exact text "true" counts; "True" or an empty string is false.
        return "true".equals(context.getString(id));
    }

    static boolean checkFlag(Context context, int id) { return isFlagSet(context, id); }

    /** A word as the morphology looks it up: trimmed, in composed Unicode form. */
    public static String prepareWord(String word) {
        return Normalizer.normalize(word.trim(), Normalizer.Form.NFC);
    }

    /** The device language as a packed code when it is a known language, else fallback. */
    static int getSystemLanguage(Context context, int fallback) {
        String iso = context.getResources().getConfiguration().locale.getLanguage();
        Language language = Language.fromIsoCode(iso);
        // A language whose code differs from the device's is not a match, and the fallback is
        // returned.
        return language.getIsoCode().equals(iso) ? language.getPackedCode() : fallback;
    }

    static void translateText(Start start, String text, int dictId) {
        open(start, Launcher.getInstance().getState().getDictionaryById(dictId).findWord(text, -1, true));
    }

    static void translateWord(Start start, WordItem item) { open(start, item); }

    static void showWord(FuzzySearch fuzzySearch, WordItem item) { open(fuzzySearch, item); }

    /** Stores the item for TranslateActivity, which translates it, and starts that screen. */
    private static void open(Activity activity, WordItem item) {
        ClientState.setSelectedItem(item);
        // The result comes back under TRANSLATE_REQUEST.
        activity.startActivityForResult(new Intent(activity, TranslateActivity.class), TRANSLATE_REQUEST);
    }
}
