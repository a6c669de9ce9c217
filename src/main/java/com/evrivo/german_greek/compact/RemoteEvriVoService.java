package com.evrivo.german_greek.compact;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.evrivo.engine.sldException;
import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bound service for other apps: IEvrivoService (dictionary ids, word index, translation and sound of
 * a dict URI) and IRemoteService (callbacks told when a requested translation is ready).
 */
public class RemoteEvriVoService extends Service {
    /** The running app's dictionaries when Start has loaded them, else the ones this service loads. */
    static Bundle dictionaryManager;
    /** dict URI -> {primary, secondary} text of its translation. */
    static final Map<Uri, CharSequence[]> translationCache = Collections.synchronizedMap(new HashMap<Uri, CharSequence[]>());
    /**
     * RemoteCallbackList drops a callback by itself when its process dies.
     */
    final RemoteCallbackList<IRemoteServiceCallback> callbacks = new RemoteCallbackList<IRemoteServiceCallback>();
    Handler handler;
    Uri pendingUri;

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated looper thread lets ServiceMessageHandler work off the main thread.
        HandlerThread thread = new HandlerThread("remote evrivo thread");
        thread.start();
        handler = new ServiceMessageHandler(this, thread.getLooper());
        Launcher launcher = Launcher.getInstance();
        // dictionaryManager is static, so a state loaded by an earlier instance of this service is
        // reused.
        if (launcher != null && launcher.getState() != null) {
            dictionaryManager = launcher.getState();
        } else if (dictionaryManager == null) {
            // Preferences and the phonetic scale are read only once per process.
            if (!ClientState.isInitialized()) {
                ClientState.loadPreferences(Start.getPrefs(this));
                PhoneticRenderer.init(this);
            }
            StartThread startThread = new StartThread(this,
                    Start.createTranslatorListeners(this, new ServiceTranslation(this, this), false, false));
            startThread.execute();
            dictionaryManager = startThread.getResult();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind whose action is IRemoteService's class name registers callbacks; any other gets IEvrivoService.
        return IRemoteService.class.getName().equals(intent.getAction()) ? new CallbackRegistrationStub(this)
                : new EvrivoServiceStub(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callbacks.kill();
        // Quitting the looper ends the handler thread and drops any messages still queued.
        handler.getLooper().quit();
    }

    /**
     * Renders the entry a dict URI names (last path segment: dictionary id; fragment: the word, else
     * the id parameter) into ClientState.currentTranslation and caches its texts; empty when not found.
     */
    final synchronized void translate(Uri uri) {
        // A non-numeric last segment throws NumberFormatException.
        Dictionary dictionary = dictionaryManager.getDictionaryById(Integer.parseInt(uri.getLastPathSegment()));
        String word = uri.getFragment();
        // A fragment takes priority over the id parameter; with neither present, parseInt(null)
        // throws NumberFormatException.
        int index = word != null ? dictionary.findWord(word) : Integer.parseInt(uri.getQueryParameter("id"));
        ClientState.setCurrentWord(dictionary.findWord(word, index, true));
        try {
            dictionary.translate(index);
        } catch (sldException e) {
            // A fresh ServiceTranslation keeps an earlier entry's text out of the cache for this
            // URI.
            ClientState.currentTranslation = new ServiceTranslation(this, this);
        }
        // Keyed by the whole URI, so the same word under another id or dictionary is a separate
        // entry.
        translationCache.put(uri, new CharSequence[] {ClientState.currentTranslation.getPrimaryText().toString(),
                ClientState.currentTranslation.getSecondaryText().toString()});
    }

    static Dictionary getDictionaryFor(WordItem item) {
        return dictionaryManager.getDictionaryById(item.getDictId());
    }
}
