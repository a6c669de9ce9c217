package com.evrivo.german_greek.compact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.HandlerThread;

import com.evrivo.engine.sldException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Translations for other apps: content://com.evrivo.german_greek.compact.dictionary/<dictId>/<word>
 * gives one row (_id = entry, word, translation = the article's plain text, rendered by
 * ProviderTranslation), or none when the base or the word is missing. The base opens and every
 * lookup runs on the provider's own looper (ProviderHandler), one at a time, because the engine
 * renders into one listener.
 */
public class DictionaryProvider extends ContentProvider {
    private static final String[] COLUMNS = { "_id", "word", "translation" };
    /**
     * Static: opened once per process by the first lookup and shared by every query after it; null
     * until then.
     */
    private static Bundle bundle;
    private static ProviderTranslation translation;
    private ProviderHandler handler;

    static Dictionary findDictionary(int dictId) {
        // null before the first lookup has opened the base.
        return bundle == null ? null : bundle.getDictionaryById(dictId);
    }

    @Override
    public boolean onCreate() {
        // Every lookup runs on this one thread, so no two lookups overlap.
        HandlerThread thread = new HandlerThread("dictionary provider");
        thread.start();
        handler = new ProviderHandler(this, thread.getLooper());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        FutureTask<Cursor> task = new FutureTask<Cursor>(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                return lookup(uri.getPathSegments());
            }
        });
        handler.post(task);
        try {
            // Blocks the calling thread until the lookup has run. A failure inside it, or an
            // interruption, reaches the caller as IllegalStateException.
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** On the handler's looper: opens the base on first use, then renders the word's article. */
    private Cursor lookup(List<String> path) {
        if (bundle == null) {
            // The provider can run before Start has loaded the preferences.
            if (!ClientState.isInitialized())
                ClientState.loadPreferences(Start.getPrefs(getContext()));
            translation = new ProviderTranslation(this, getContext());
            StartThread startThread = new StartThread(getContext(),
                    Start.createTranslatorListeners(getContext(), translation, false, false));
            startThread.load();
            bundle = startThread.getBundle();
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // The path must be exactly dictId/word; a dictId that is not a number throws
        // NumberFormatException inside the lookup.
        Dictionary dictionary = path.size() == 2 ? findDictionary(Integer.parseInt(path.get(0))) : null;
        int index = dictionary == null ? -1 : dictionary.findWord(path.get(1));
        // An unknown base or word gives an empty cursor, not null.
        if (index == -1)
            return cursor;
        // The current word is set before translate renders it.
        ClientState.setCurrentWord(dictionary.findWord(path.get(1), index, true));
        try {
            dictionary.translate(index);
            // The plain text is read right after translate returns.
            cursor.addRow(new Object[] { index, dictionary.getWord(index), translation.getPlainText().toString() });
        } catch (sldException e) {
            e.printStackTrace(); // unreadable entry: no row
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.evrivo.translation";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
