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
    public boolean onKey(View view, int n, KeyEvent keyEvent) {
        switch (n) {
            default: {
                return false;
            }
            case 4: {
                if (keyEvent.getAction() == 0) {
                    this.windowInput.backPressed = true;
                } else if (1 == keyEvent.getAction()) {
                    if (!this.windowInput.backPressed) return false;
                    this.windowInput.backPressed = false;
                }
                this.windowInput.activity.finish();
                return false;
            }
            case 84: 
            case 66: 
            case 23: 
        }
        // the key's down and up both arrive here; the word is looked up once, on the down
        if (keyEvent.getAction() != 0) return false;
        Dictionary dictionary = this.windowInput.activity.getDictionary();
        WordItem item = dictionary.lookup(((TextView)view).getText().toString(), -1, true);
        if (item.getIndex() == -1 && item.getReference() == null || dictionary.getMatchCount(item) > 1) return false;
        Utils.translateText(this.windowInput.activity, ((TextView)view).getText().toString(), dictionary.id);
        return false;
    }
}
