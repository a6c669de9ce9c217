/*
 * Key listener on the translate window that stores a printing key as pending input and finishes
 * the activity unless inputBlocked is set; it always returns false.
 */
package com.evrivo.german_greek.compact;

import android.view.KeyEvent;
import android.view.View;

final class WindowTranslateKeyListener
implements View.OnKeyListener {
    final WindowTranslate windowTranslate;

    WindowTranslateKeyListener(WindowTranslate windowTranslate) {
        this.windowTranslate = windowTranslate;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (!keyEvent.isPrintingKey()) return false;
        if (this.windowTranslate.inputBlocked) return false;
        // Only that single character is stored, as its getUnicodeChar value cast to char.
        ClientState.setPendingInput(String.valueOf((char)keyEvent.getUnicodeChar()));
        this.windowTranslate.activity.finish();
        return false;
    }
}
