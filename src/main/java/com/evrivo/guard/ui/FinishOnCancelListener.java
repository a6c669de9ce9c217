/*
 * Ends SerialCheckActivity with RESULT_CANCELED when its confirm dialog is dismissed without a
 * button, setting the "ui" extra to true on the activity's own intent; it pairs with
 * FinishOnClickListener on the negative button.
 */
package com.evrivo.guard.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener of cancelled registration
 */
final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final SerialCheckActivity activity;

    FinishOnCancelListener(SerialCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intent intent = activity.getIntent();
        intent.putExtra(SerialCheckActivity.INTENT_EXTRA_UI, true);
        activity.setResult(SerialCheckActivity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
