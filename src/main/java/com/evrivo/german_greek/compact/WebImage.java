package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows an article's image full screen, fetched by its "url" from the local ResourceServer, or a
 * table.
 */
public class WebImage extends Activity {
    WebView webView;

    @Override
    protected void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // A table link carries the table's markup as its path (TranslationWebViewClient drops the "/").
        String body = "img".equals(getIntent().getStringExtra("tag")) ? "<img src=\"" + url + "\"/>" : url;
        // With no base URL the page is loaded as about:blank.
        webView.loadDataWithBaseURL(null, "<html><body>" + body + "</body></html>", "text/html", "utf-8", null);
    }
}
