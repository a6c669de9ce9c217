/*
 * Key listener for the input field. Back finishes the activity. Search, enter and D-pad center
 * translate the typed text when it matches exactly one dictionary entry. Every path returns false,
 * so the key still goes on to other handlers.
 */
package com.evrivo.german_greek.compact;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

final class WindowInputKeyListener
implements View.OnKeyListener {
    final WindowInput windowInput;

    WindowInputKeyListener(WindowInput windowInput) {
        this.windowInput = windowInput;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            default: {
                return false;
            }
            case KeyEvent.KEYCODE_BACK: {
                // finish is called on the back down and again on the up that follows it; an up
                // with no recorded down returns first.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    this.windowInput.backPressed = true;
                } else if (KeyEvent.ACTION_UP == keyEvent.getAction()) {
                    if (!this.windowInput.backPressed) return false;
                    this.windowInput.backPressed = false;
                }
                this.windowInput.activity.finish();
                return false;
            }
            // These labels have no body, so control leaves the switch and reaches the lookup
            // below.
            case KeyEvent.KEYCODE_SEARCH: 
            case KeyEvent.KEYCODE_ENTER: 
            case KeyEvent.KEYCODE_DPAD_CENTER: 
        }
        // the key's down and up both arrive here; the word is looked up once, on the down
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return false;
        Dictionary dictionary = this.windowInput.activity.getDictionary();
        WordItem item = dictionary.findWord(((TextView)view).getText().toString(), -1, true);
        // && binds tighter than ||: translation is skipped when nothing matches (index -1 with no
        // reference) or when more than one entry matches.
        if (item.getIndex() == -1 && item.getReference() == null || dictionary.countMatches(item) > 1) return false;
        Utils.translateText(this.windowInput.activity, ((TextView)view).getText().toString(), dictionary.id);
        return false;
    }
}
