/*
 * Text watcher that moves focus to WindowRegister.codeFields[2] when its field holds exactly five
 * characters.
 */
package com.evrivo.german_greek.compact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves focus to the third registration field after five characters.
 */
final class RegisterFieldWatcherTwo implements TextWatcher {
    @Override
    public void afterTextChanged(final Editable editable) {
        // Only a length of exactly 5 triggers the move; pasting text that jumps past 5 in one
        // change leaves focus unchanged.
        if (editable.length() == 5) {
            WindowRegister.codeFields[2].requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
