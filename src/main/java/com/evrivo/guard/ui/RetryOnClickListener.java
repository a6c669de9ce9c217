/*
 * The positive-button side of SerialCheckActivity's result dialogs; it ends the activity the same
 * way RetryOnCancelListener does, so the caller sees one result whichever way the dialog closes.
 */
package com.evrivo.guard.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener that closes a result dialog with the connection error result
 */
final class RetryOnClickListener implements DialogInterface.OnClickListener {
    final SerialCheckActivity activity;
    /**
     * Set by buildDialog and written to the "ui" extra on finish.
     */
    final boolean showUi;

    RetryOnClickListener(SerialCheckActivity activity, boolean showUi) {
        this.activity = activity;
        this.showUi = showUi;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = activity.getIntent();
        intent.putExtra(SerialCheckActivity.INTENT_EXTRA_UI, showUi);
        activity.setResult(SerialCheckActivity.RESULT_CONNECTION_ERROR, intent);
        activity.finish();
    }
}
