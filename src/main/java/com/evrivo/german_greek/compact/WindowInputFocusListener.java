/*
 * Focus listener that calls WindowInput.onFocusLost only when focus is lost; gaining focus does
 * nothing.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class WindowInputFocusListener
implements View.OnFocusChangeListener {
    final WindowInput windowInput;

    WindowInputFocusListener(WindowInput windowInput) {
        this.windowInput = windowInput;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) return;
        this.windowInput.onFocusLost();
    }
}
