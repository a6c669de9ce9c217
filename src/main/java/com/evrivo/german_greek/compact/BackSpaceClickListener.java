package com.evrivo.german_greek.compact;

import android.view.KeyEvent;
import android.view.View;

/**
 * Click on the button. Sends a delete key to the word field and returns focus to the button.
 */
final class BackSpaceClickListener implements View.OnClickListener {
    final ButtonBackSpace buttonBackSpace;

    BackSpaceClickListener(ButtonBackSpace buttonBackSpace) {
        this.buttonBackSpace = buttonBackSpace;
    }

    @Override
    public void onClick(View view) {
        // The field is focused before the key is sent, so focus can then be handed back to the
        // button.
        this.buttonBackSpace.focusEditText();
        // Only the down event is dispatched; no matching up event is sent.
        this.buttonBackSpace.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        this.buttonBackSpace.button.requestFocus();
    }
}
