/*
 * Ends SerialCheckActivity with RESULT_CANCELED when the confirm dialog's negative button is
 * pressed, setting the "ui" extra to true; it matches what FinishOnCancelListener does on
 * dismissal.
 */
package com.evrivo.guard.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener of canceled registration
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final SerialCheckActivity activity;

    FinishOnClickListener(SerialCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = activity.getIntent();
        intent.putExtra(SerialCheckActivity.INTENT_EXTRA_UI, true);
        activity.setResult(SerialCheckActivity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
