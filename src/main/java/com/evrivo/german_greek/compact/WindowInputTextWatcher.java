/*
 * Text watcher on the input field that reacts after each change. It shows the word when input is
 * not locked, and it sends search messages in search mode 0 while the field has focus. Clearing
 * the field releases the input lock.
 */
package com.evrivo.german_greek.compact;

import android.text.Editable;
import android.text.TextWatcher;

final class WindowInputTextWatcher
implements TextWatcher {
    final WindowInput windowInput;

    WindowInputTextWatcher(WindowInput windowInput) {
        this.windowInput = windowInput;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!ClientState.isInputLocked()) {
            // This check runs before the unlock below, so the clearing edit itself still sees the
            // lock.
            this.windowInput.activity.showWordIfPresent(editable.toString());
        }
        if (ClientState.getSearchMode() == 0 && this.windowInput.input.hasFocus()) {
            this.windowInput.activity.sendSearchMessages(editable.toString());
        }
        // In this watcher, only an empty field releases the input lock.
        if (!editable.toString().equals("")) return;
        if (!ClientState.isInputLocked()) return;
        ClientState.setInputLocked(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
