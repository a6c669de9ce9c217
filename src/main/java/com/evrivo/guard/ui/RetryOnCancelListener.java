/*
 * The cancel side of the result dialogs built by SerialCheckActivity.buildDialog; it pairs with
 * RetryOnClickListener, so dismissing a dialog gives the caller the same result as pressing its
 * button.
 */
package com.evrivo.guard.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener that closes a result dialog with the connection error result
 */
final class RetryOnCancelListener implements DialogInterface.OnCancelListener {
    final SerialCheckActivity activity;
    /**
     * Copied into the "ui" extra; it is true for the connection, server and check error dialogs
     * and false for the already-registered and not-registered dialogs.
     */
    final boolean showUi;

    RetryOnCancelListener(SerialCheckActivity activity, boolean showUi) {
        this.activity = activity;
        this.showUi = showUi;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intent intent = activity.getIntent();
        intent.putExtra(SerialCheckActivity.INTENT_EXTRA_UI, showUi);
        activity.setResult(SerialCheckActivity.RESULT_CONNECTION_ERROR, intent);
        activity.finish();
    }
}
