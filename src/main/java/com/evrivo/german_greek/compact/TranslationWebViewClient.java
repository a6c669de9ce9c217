/*
 * WebViewClient for the translation page. It turns custom link schemes into app actions and
 * applies anchors once the page has loaded. Page start calls loadListener.deactivate and page
 * finish calls loadListener.activate. When fake:/translation finishes, a pending or stored anchor
 * is applied by reloading with that fragment; otherwise the word is added to history at position
 * 0. Tapped links go to lookups, sounds, info pages, image or table viewers, mail, registration or
 * an external browser.
 */
package com.evrivo.german_greek.compact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.List;

final class TranslationWebViewClient
extends WebViewClient {
    final WindowTranslate windowTranslate;

    TranslationWebViewClient(WindowTranslate windowTranslate) {
        super();
        this.windowTranslate = windowTranslate;
    }

    /**
     * The stored label is jumped to on the next translation page finish.
     */
    private void setPendingAnchor(String anchor) {
        this.windowTranslate.pendingAnchor = anchor;
    }

    /**
     * Resets the view and truncates history at historyPosition before the new word is looked up.
     */
    private void lookupWord(String word, boolean local, int dictId) {
        this.windowTranslate.resetView();
        this.windowTranslate.history.truncate(this.windowTranslate.historyPosition);
        this.windowTranslate.prepareNavigation();
        this.windowTranslate.translator.lookupWord(word, dictId, local);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Handles only the translation page; anchored reloads such as fake:/translation#x also
        // match.
        if (!url.startsWith("fake:/translation")) return;
        if (this.windowTranslate.loadListener != null) {
            this.windowTranslate.loadListener.activate();
        }
        WordItem item = ClientState.getCurrentWord();
        if (item == null) return;
        // There is nothing to jump to when no anchor is pending and the item has none or it was
        // already applied; the word then enters history only at position 0.
        if (this.windowTranslate.pendingAnchor == null && (!item.hasAnchor() || this.windowTranslate.anchorApplied)) {
            if (this.windowTranslate.historyPosition != 0) return;
            this.windowTranslate.history.add(item);
            return;
        }
        // An anchor from a link is saved onto the item; otherwise the item's saved anchor is
        // restored and the window is told.
        if (this.windowTranslate.pendingAnchor != null) {
            item.setAnchor(this.windowTranslate.pendingAnchor);
        } else {
            this.windowTranslate.pendingAnchor = item.getAnchor();
            this.windowTranslate.onAnchorRestored();
        }
        // This reload runs onPageFinished again, this time with pendingAnchor cleared.
        this.windowTranslate.webView.loadUrl("fake:/translation#" + this.windowTranslate.pendingAnchor);
        this.windowTranslate.pendingAnchor = null;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        if (this.windowTranslate.loadListener == null) return;
        this.windowTranslate.loadListener.deactivate();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Any scheme except table counts as a followed link.
        if (!scheme.equals("table")) {
            WindowTranslate.onLinkFollowed();
        }
        List<String> pathSegments = uri.getPathSegments();
        int dictId = 0;
        // The first path segment is the dictionary id, e.g. dict:/12#Haus gives 12; a missing or
        // non-numeric segment leaves 0.
        try {
            dictId = Integer.parseInt(pathSegments.get(0));
        }
        catch (Exception exception) {}
        if (scheme.equals("dict")) {
            String lang = uri.getQueryParameter("lang");
            // local is true only when lang parses to 1 and is exactly "1"; "01" fails the string
            // test, and non-numeric text throws NumberFormatException.
            boolean local = lang != null && 1 == Integer.valueOf(lang).intValue() && lang.equals(String.valueOf(1));
            this.lookupWord(URLDecoder.decode(uri.getFragment()), local, dictId);
            return true;
        }
        if (scheme.equals("sound")) {
            String id = uri.getQueryParameter("id");
            // The id query must be numeric; parse errors propagate to the WebView.
            this.windowTranslate.translator.playPronunciation(dictId, Integer.valueOf(id).intValue(), null);
            return true;
        }
        if (scheme.equals("link")) {
            // The label is the anchor to jump to after the linked word loads.
            this.setPendingAnchor(uri.getQueryParameter("label"));
            this.lookupWord(URLDecoder.decode(uri.getFragment()), false, dictId);
            return true;
        }
        // The help page's Info link (href="Info" on its base URL fake:/translation) names no dictionary: the current one's.
        if (url.equals("fake:/Info")) {
            dictId = this.windowTranslate.translator.getCurrentDictionary().id;
            scheme = "info";
        }
        if (scheme.equals("info")) {
            this.setPendingAnchor(uri.getQueryParameter("label"));
            this.windowTranslate.prepareNavigation();
            // Unlike a word lookup, this keeps history and the view as they are.
            this.windowTranslate.translator.showInfo(dictId, uri.getFragment());
            return true;
        }
        if (scheme.equals("image")) {
            Intent intent = new Intent(this.windowTranslate.activity, WebImage.class);
            intent.putExtra("tag", "img");
            intent.putExtra("url", new Uri.Builder().scheme("http").encodedAuthority(uri.getAuthority()).encodedPath(uri.getPath()).build().toString());
            this.windowTranslate.activity.startActivity(intent);
            return true;
        }
        if (scheme.equals("table")) {
            Intent intent = new Intent(this.windowTranslate.activity, WebImage.class);
            intent.putExtra("tag", "table");
            // The path without its leading slash is passed on; e.g. table:/t1 becomes t1.
            intent.putExtra("url", uri.getPath().substring(1));
            this.windowTranslate.activity.startActivity(intent);
            return true;
        }
        if (scheme.equals("mailto")) {
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            this.windowTranslate.activity.startActivity(intent);
            // This returns false after the send intent, so the WebView also handles the URL
            // itself.
            return false;
        }
        if (!scheme.equals("http")) return false;
        if (uri.getAuthority().equals("Registration")) {
            DialogUtils utils = DialogUtils.getInstance();
            utils.attach(this.windowTranslate.activity);
            utils.showRegistration();
            return true;
        }
        // Every other http link is decoded and handed to WindowBuy.
        WindowBuy.openUrl(this.windowTranslate.activity, URLDecoder.decode(url));
        return true;
    }
}
