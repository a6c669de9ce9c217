/*
 * Key listener on Start that sends typed characters into the input window's field and tracks the
 * back key. Every path returns false, so each key event still goes on to the default handling.
 */
package com.evrivo.german_greek.compact;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class StartKeyListener
implements View.OnKeyListener {
    final Start start;

    StartKeyListener(Start start) {
        this.start = start;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.isPrintingKey()) {
            // Only the single typed character becomes the pending input; the dictionary normalizes
            // it, it replaces the field text, and then a search runs.
            ClientState.setPendingInput(String.valueOf((char)keyEvent.getUnicodeChar()));
            EditText editText = ResourseApp.getWindowInput().getInputField();
            editText.setText(this.start.getDictionary().normalizeInput(ClientState.getPendingInput()));
            this.start.searchCurrentWord();
            editText.requestFocus();
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        // A back down sets backKeyDown, and the matching up only clears it again.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.start.backKeyDown = true;
            return false;
        }
        if (KeyEvent.ACTION_UP != keyEvent.getAction()) return false;
        if (!this.start.backKeyDown) return false;
        this.start.backKeyDown = false;
        return false;
    }
}
