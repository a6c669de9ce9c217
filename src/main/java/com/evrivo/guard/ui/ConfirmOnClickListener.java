package com.evrivo.guard.ui;

import android.content.DialogInterface;

/**
 * Positive button of the confirm dialog: only now is the serial number sent to the guard server.
 */
final class ConfirmOnClickListener implements DialogInterface.OnClickListener {
    final SerialCheckActivity activity;

    ConfirmOnClickListener(SerialCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is not checked, so any button given this listener sends the check.
        activity.checkSerial();
    }
}
