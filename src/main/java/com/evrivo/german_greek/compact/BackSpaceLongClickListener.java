/*
 * Forwards a long press on the backspace button to ButtonBackSpace.backSpace, whose boolean result
 * tells Android whether the long click was consumed.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class BackSpaceLongClickListener implements View.OnLongClickListener {
    final ButtonBackSpace buttonBackSpace;

    BackSpaceLongClickListener(ButtonBackSpace buttonBackSpace) {
        this.buttonBackSpace = buttonBackSpace;
    }

    @Override
    public boolean onLongClick(View view) {
        return buttonBackSpace.backSpace();
    }
}
