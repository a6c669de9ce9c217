/*
 * Adp subclass that ties the list to the Start activity. Start plays the sounds and supplies the
 * dictionary, and the edit text comes from ResourseApp's input window.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;
import android.widget.EditText;

final class StartAdapter
extends Adp {
    final Start start;

    StartAdapter(Start start, Context context) {
        super(context);
        this.start = start;
    }

    @Override
    protected IPlaySound getSoundPlayer() {
        return this.start;
    }

    @Override
    protected Dictionary getDictionary() {
        // A null start gives a null dictionary instead of a NullPointerException.
        return this.start == null ? null : this.start.getDictionary();
    }

    @Override
    protected EditText getEditText() {
        return ResourseApp.getWindowInput().getInputField();
    }
}
