/*
 * Drives the soft keyboard for EditText fields through reflection: it hides or shows the input
 * method, and for a language code sets the field's IME action and an optional layout hint, then
 * restarts input. Every InputMethodManager call is looked up by name at run time and any exception
 * is swallowed, so a missing method or service leaves the keyboard as it was. The EditorInfo check
 * runs once per instance, in the constructor, and decides whether the layout hint is sent.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Method;

public class KeyboardManager {
    private Context context;
    private boolean imeOptionsAvailable;
    
    public KeyboardManager(Context context) {
        this.context = context;
        // Cached so applyLanguageImeOptions does not repeat the class lookup on each call.
        this.imeOptionsAvailable = isEditorInfoAvailable();
    }

    /**
     * True when the EditorInfo class can be loaded by name; only ClassNotFoundException maps to
     * false.
     */
    public static boolean isEditorInfoAvailable() {
        boolean result;
        try {
            Class.forName("android.view.inputmethod.EditorInfo");
            result = true;
        } catch (ClassNotFoundException e) {
            result = false;
        }

        return result;
    }
    
    public final void hideKeyboard(EditText spellLineWordInput) {
        // Null when the service is unavailable, and then nothing is hidden.
        Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                Class<?> clazz = Class.forName("android.view.inputmethod.InputMethodManager");
                Method m = clazz.getDeclaredMethod("hideSoftInputFromWindow", IBinder.class, Integer.TYPE);
                m.invoke(imm, spellLineWordInput.getWindowToken(), 2/*InputMethodManager.HIDE_NOT_ALWAYS*/);
            } catch (Exception ignored) {}
        }
    }
    
    /**
     * bitCode is resolved through Language.fromPackedCode, so an unknown code falls back to
     * English's script; the field gets the search action first, then, if EditorInfo loaded, the
     * private option, e.g. com.evrivo.ime.layout=greek for Greek.
     */
    public final void applyLanguageImeOptions(EditText wordInput, int bitCode) {
        String keyboardName = Language.fromPackedCode(bitCode).getKeyboardScript();
        if (keyboardName != null) {
            try {
                int imeActionSearch = Class.forName("android.view.inputmethod.EditorInfo").getField("IME_ACTION_SEARCH").getInt(null);
                wordInput.getClass().getMethod("setImeOptions", Integer.TYPE).invoke(wordInput, imeActionSearch);
                if (imeOptionsAvailable) {
                    wordInput.getClass().getMethod("setPrivateImeOptions", String.class)
                        .invoke(wordInput, "com.evrivo.ime.layout=" + keyboardName);
                }

                // restartInput comes last so the input method re-reads the options just set on the
                // field.
                Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    Class<?> clazz = Class.forName("android.view.inputmethod.InputMethodManager");
                    Method m = clazz.getDeclaredMethod("restartInput", View.class);
                    m.invoke(imm, wordInput);
                }
            } catch (Exception ignored) {}
        }
    }
    
    public final void showKeyboard(EditText spellLineWordInput) {
        Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                Class<?> clazz = Class.forName("android.view.inputmethod.InputMethodManager");
                Method m = clazz.getDeclaredMethod("showSoftInput", View.class, Integer.TYPE);
                // Flags 0 requests the keyboard with no extra show flags.
                m.invoke(imm, spellLineWordInput, 0);
            } catch (Exception ignored) {}
        }
    }
}
