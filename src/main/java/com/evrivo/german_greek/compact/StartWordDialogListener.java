/*
 * Selection handler for the spoken-word dialog that removes dialog 2 and then searches
 * speechResults at the chosen index.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class StartWordDialogListener
implements DialogInterface.OnClickListener {
    final Start start;

    StartWordDialogListener(Start start) {
        this.start = start;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.start.removeDialog(2);
        this.start.searchSpokenWord((String)this.start.speechResults.get(which));
    }
}
