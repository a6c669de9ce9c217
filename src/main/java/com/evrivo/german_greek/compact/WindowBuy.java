package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Buy links: the vendor's buy page is only opened in the browser.
 */
final class WindowBuy {
    private WindowBuy() {
    }

    static String getBuyUrl(Context context) {
        return context.getString(R.string.start_buy_url);
    }

    static void openBuyUrl(Activity activity, String url) {
        openUrl(activity, url);
    }

    static void openUrl(Activity activity, String url) {
        // Whatever app handles ACTION_VIEW for this URL opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
