package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Opened by Start (request 4) when the source language needs its own keyboard: OK with the box
 * checked opens the keyboard's page; otherwise the word is typed here and Yes returns it ("word").
 */
public class IncomingMessageDialog extends Activity {
    boolean accepted;
    CheckBox checkBox;
    View choiceView;
    View inputView;
    private EditText text;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.incoming_message);
        checkBox = (CheckBox) findViewById(R.id.message_check);
        choiceView = findViewById(R.id.message_choice);
        inputView = findViewById(R.id.message_input);
        text = (EditText) findViewById(R.id.message_text);
        findViewById(R.id.message_ok).setOnClickListener(new MessageDialogOkListener(this));
        findViewById(R.id.message_yes).setOnClickListener(new MessageDialogYesListener(this));
        findViewById(R.id.message_no).setOnClickListener(new MessageDialogNoListener(this));
    }

    final void finishDialog() {
        // Only an accepted dialog sets a result; otherwise the caller gets RESULT_CANCELED and no
        // word.
        if (accepted)
            setResult(RESULT_OK, new Intent().putExtra("word", text.getText().toString()));
        finish();
    }

    /** The field gets the keyboard options of Start's source language (extra "language"). */
    static void showInput(IncomingMessageDialog dialog) {
        KeyboardManager keyboard = new KeyboardManager(dialog);
        // Without the extra, language 0 is passed.
        keyboard.applyLanguageImeOptions(dialog.text, dialog.getIntent().getIntExtra("language", 0));
        // Shown after the options are applied, so the keyboard opens with them.
        keyboard.showKeyboard(dialog.text);
    }
}
