/*
 * Dialog button handler that dismisses the Start dialog whose code it was built with;
 * dismissDialog keeps that dialog cached for reuse.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class StartDismissListener
implements DialogInterface.OnClickListener {
    final Start start;
    final int dialogCode;

    StartDismissListener(Start start, int dialogCode) {
        this.start = start;
        this.dialogCode = dialogCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.start.dismissDialog(this.dialogCode);
    }
}
