/*
 * Dialog button handler that dismisses its dialog and opens a store or product web page chosen by
 * configuration flags.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class StartMarketListener
implements DialogInterface.OnClickListener {
    final Start start;
    final int dialogCode;

    StartMarketListener(Start start, int dialogCode) {
        this.start = start;
        this.dialogCode = dialogCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.start.dismissDialog(this.dialogCode);
        // With neither flag one nor flag two set, the vendor link is used; otherwise the market
        // search link is used.
        String fallbackUrl = !Utils.checkFlag(this.start, R.string.config_flag_two) && !Utils.checkFlag(this.start, R.string.config_flag_one) ? "http://go.dictvendor.example/fcgid/go.fcg?prod=4722" : "http://market.android.com/search?q=Flash Card Quiz Sample Publisher";
        // The pdassi flag overrides both of the choices above.
        String url = Utils.checkFlag(this.start, R.string.config_flag_pdassi) ? "http://am.pdassi.de/PDASSI_PRODUCT_ID" : fallbackUrl;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.start.startActivity(intent);
    }
}
