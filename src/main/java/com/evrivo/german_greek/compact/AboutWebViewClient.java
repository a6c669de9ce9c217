/*
 * Sends each link the about page's web view would load to the system as an ACTION_VIEW intent
 * started from the activity, and returns true so the web view itself never navigates away.
 */
package com.evrivo.german_greek.compact;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the about page's links in the browser.
 */
final class AboutWebViewClient extends WebViewClient {
    final AboutActivity activity;

    AboutWebViewClient(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
