package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Holds the translation WebView with its link, key and long-click handling, and steps back and
 * forward through the words seen in this window.
 */
final class WindowTranslate {
    final Activity activity;
    final Launcher translator;
    final WebView webView;
    /** The words seen in this window, oldest first; historyPosition counts the steps back from the newest. */
    final History history = new History();
    /**
     * 0 is the newest word; prepareNavigation sets it back to 0.
     */
    int historyPosition;
    boolean inputBlocked;
    boolean anchorApplied;
    String pendingAnchor;
    TranslateFlagControl loadListener;

    WindowTranslate(TranslateActivity activity, Launcher translator) {
        this.activity = activity;
        this.translator = translator;
        loadListener = new TranslateActivityFlagControl(activity);
        webView = (WebView) activity.findViewById(R.id.webView);
        webView.setWebViewClient(new TranslationWebViewClient(this));
        webView.setOnKeyListener(new WindowTranslateKeyListener(this));
        webView.setOnLongClickListener(new WindowTranslateLongClickListener(this));
        activity.findViewById(R.id.translate_back).setOnClickListener(view -> navigate(-1));
        activity.findViewById(R.id.translate_forward).setOnClickListener(view -> navigate(1));
    }

    final void show(String baseUrl, String html) {
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /** A new page starts with its anchor not yet applied. */
    final void resetView() {
        anchorApplied = false;
    }

    /** The page that follows becomes the newest of this window's history. */
    final void prepareNavigation() {
        historyPosition = 0;
    }

    final void onAnchorRestored() {
        anchorApplied = true;
    }

    /** A followed link ends the sound still playing from this page. */
    static void onLinkFollowed() {
        Sound.stopPlayback();
    }

    /** Steps delta words through this window's history (-1 back, 1 forward); false at either end. */
    final boolean navigate(int delta) {
        // Counts steps back from the newest word: with historyPosition 2, forward (1) gives 1 and
        // back (-1) gives 3.
        int position = historyPosition - delta;
        if (position < 0 || position >= history.size())
            return false;
        // History is oldest first, so position counts from the end: with 5 words, position 1 is
        // index 3.
        WordItem item = history.get(history.size() - 1 - position);
        // Back at the newest word, its finished page adds it again.
        if (position == 0)
            history.truncate(1);
        historyPosition = position;
        // Cleared before translate, so the page that loads applies its anchor again.
        resetView();
        translator.translate(item);
        return true;
    }
}
