package com.evrivo.german_greek.compact;

import android.widget.EditText;

/**
 * The input field of Start with its key, text and focus listeners.
 */
final class WindowInput {
    final Start activity;
    final EditText input;
    boolean backPressed;

    WindowInput(Start start) {
        this.activity = start;
        this.input = (EditText) start.findViewById(R.id.start_input);
        // Each listener gets this window, to reach the field and Start.
        input.setOnKeyListener(new WindowInputKeyListener(this));
        input.addTextChangedListener(new WindowInputTextWatcher(this));
        input.setOnFocusChangeListener(new WindowInputFocusListener(this));
    }

    final EditText getInputField() {
        return input;
    }

    /** The soft keyboard goes when the field loses focus, e.g. to the list. */
    final void onFocusLost() {
        // Losing focus is the only case shown that hides the keyboard.
        new KeyboardManager(activity).hideKeyboard(input);
    }
}
