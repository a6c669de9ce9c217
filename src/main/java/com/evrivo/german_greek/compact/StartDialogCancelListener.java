/*
 * On cancel, removes Start's dialog 2 entirely, so it is rebuilt rather than reused the next time
 * it is shown.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class StartDialogCancelListener
implements DialogInterface.OnCancelListener {
    final Start start;

    StartDialogCancelListener(Start start) {
        this.start = start;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.start.removeDialog(2);
    }
}
