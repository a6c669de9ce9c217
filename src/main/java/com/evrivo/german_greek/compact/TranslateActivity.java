package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;

/**
 * Shows the selected word's translation, or the help page, in a WindowTranslate; the translation
 * runs on a worker thread and reaches this screen through the handler.
 */
public class TranslateActivity extends Activity {
    boolean pageLoaded = true;
    WindowTranslate windowTranslate;
    private volatile String translationText;
    /**
     * Until setRefreshDelay is called, ticks repeat every 1000 ms.
     */
    private volatile long refreshDelay = 1000L;

    /**
     * what 13 shows the text so far and repeats every refreshDelay while the translation runs;
     * what 14 shows the finished text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // The finished text is shown whatever the progress state.
            if (message.what == 14) {
                windowTranslate.show("fake:/translation", translationText);
            } else if (message.what == 13 && !Launcher.getInstance().translationProgress.isFinished()) {
                // Partial pages use another base URL, so the client neither records nor anchors them.
                if (ClientState.translation != null)
                    windowTranslate.show("fake:/partial", ClientState.translation.getContent().toString());
                // The tick schedules the next one itself, so the ticks stop once the progress is
                // finished.
                sendEmptyMessageDelayed(13, refreshDelay);
            }
        }
    };

    @Override
    protected void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.translate);
        Launcher launcher = Launcher.getInstance();
        windowTranslate = new WindowTranslate(this, launcher);
        launcher.setTranslateActivity(this);
        if (getIntent().getBooleanExtra("help", false)) {
            // The help page has no list word behind it, so typed keys stay here.
            windowTranslate.inputBlocked = true;
            // The help page gets a fresh progress and is marked as translating, so Translation
            // publishes it and ends the progress as for a word.
            ClientState.setTranslationProgress(launcher.translationProgress = new Launcher.TranslationProgress(launcher));
            ClientState.setTranslating(true);
            new HelpTranslation(this).translate(null, null, null, 0, 0);
        } else {
            launcher.translate(ClientState.getSelectedItem());
        }
    }

    /** Called from the translation worker; the first call starts the refresh ticks. */
    final void setRefreshDelay(long delay) {
        refreshDelay = delay;
        // Only the first call starts the ticks; later calls change just the delay of the next
        // repeat.
        if (!handler.hasMessages(13))
            handler.sendEmptyMessageDelayed(13, delay);
    }

    final void setTranslationText(String text) {
        // Written by the worker and read on the main thread, hence volatile.
        translationText = text;
    }

    /** Shows a cached article; may be called off the UI thread. */
    final void showArticle(String html) {
        setTranslationText(html);
        // The page is shown on the main thread, whichever thread calls this.
        handler.sendEmptyMessage(14);
    }

    final Handler getHandler() {
        return handler;
    }
}
