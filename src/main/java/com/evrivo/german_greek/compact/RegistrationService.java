package com.evrivo.german_greek.compact;

import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * Stores the registration key in the app's preferences; the key comes only from the guard's answer
 * (R.string.key_free restores the unregistered state).
 */
public class RegistrationService {
    private final SharedPreferences prefs;

    private RegistrationService(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static RegistrationService fromPreferences(SharedPreferences prefs) {
        return new RegistrationService(prefs);
    }

    /** Stores the key and its data; commit writes at once, otherwise in the background. */
    public void setKey(int key, int[] data, boolean commit) {
        // data is stored as Arrays.toString text, so {3, 7} becomes "[3, 7]" and null data becomes
        // "null".
        SharedPreferences.Editor editor = prefs.edit().putInt("key", key).putString("keyData", Arrays.toString(data));
        // commit blocks until written and its boolean result is ignored; apply returns at once.
        if (commit)
            editor.commit();
        else
            editor.apply();
    }
}
