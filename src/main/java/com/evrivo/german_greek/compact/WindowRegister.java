package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evrivo.guard.ui.SerialCheckActivity;

/**
 * The serial typed in three blocks of five characters; only the guard check can register it.
 */
final class WindowRegister {
    /**
     * Static: the fields of the last view created; null after registerLater, so register needs
     * createView first.
     */
    static EditText[] codeFields;

    private WindowRegister() {
    }

    /** Focus moves on to the next block after five characters. */
    static View createView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.start_register, null);
        codeFields = new EditText[] {(EditText) view.findViewById(R.id.start_serial1),
                (EditText) view.findViewById(R.id.start_serial2), (EditText) view.findViewById(R.id.start_serial3)};
        // Only the first two blocks move focus on; the third is the last.
        codeFields[0].addTextChangedListener(new RegisterFieldWatcherOne());
        codeFields[1].addTextChangedListener(new RegisterFieldWatcherTwo());
        return view;
    }

    /** A complete serial goes to SerialCheckActivity; its answer comes back as request 3. */
    static void register(DialogUtils dialogUtils) {
        StringBuilder serial = new StringBuilder();
        for (EditText field : codeFields)
            serial.append(field.getText().toString().trim());
        // E.g. blocks of 5, 5 and 4 characters make 14 and show the message.
        if (serial.length() != 15) {
            dialogUtils.showMessage(R.string.start_serial_incomplete, false);
            return;
        }
        Intent intent = new Intent(dialogUtils.activity, SerialCheckActivity.class);
        // Upper-cased, so the case typed does not matter.
        intent.putExtra("sn", serial.toString().toUpperCase());
        intent.putExtra("type", 0);
        // Request 3 identifies the answer in onActivityResult.
        dialogUtils.activity.startActivityForResult(intent, 3);
    }

    /** Nothing is sent; the menu keeps the way to register open. */
    static void registerLater() {
        // Drops the fields of the closed dialog's view.
        codeFields = null;
        DialogUtils.getInstance().showMessage(R.string.start_later_message, false);
    }
}
