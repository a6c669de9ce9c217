package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class StartDismissListener
implements DialogInterface.OnClickListener {
    final Start start;
    final int dialogCode;

    StartDismissListener(Start start, int n) {
        this.start = start;
        this.dialogCode = n;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.start.dismissDialog(this.dialogCode);
    }
}
