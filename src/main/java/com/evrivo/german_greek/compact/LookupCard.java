package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.evrivo.sound.SoundData;

/**
 * A small lookup window. It has its own player and sound handling instead of the Launcher's, so
 * it runs without Start: another app opens it by sharing a word (ACTION_SEND, text/plain, the word
 * in EXTRA_TEXT), and it opens the base itself when the app is not running.
 */
public class LookupCard extends Activity implements IPlaySound {
    Dictionary dictionary;
    EditText input;
    private ListView list;
    private LookupCardAdapter adapter;
    private Bundle opened;

    @Override
    protected void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature must come before setContentView, or Android throws; speak needs
        // this progress feature for setProgressBarVisibility.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.lookup_card);
        dictionary = openDictionary();
        // No fields are set past this point, so nothing else may run once the card finishes.
        if (dictionary == null) {
            finish();
            return;
        }
        input = (EditText) findViewById(R.id.input);
        list = (ListView) findViewById(R.id.lookup_list);
        list.setAdapter(adapter = new LookupCardAdapter(this, this));
        input.addTextChangedListener(new LookupCardTextWatcher(this));
        // setText goes through the text watcher added just above, so a shared word is looked up
        // like a typed one.
        String word = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (word != null)
            input.setText(word.trim());
    }

    /** The running app's dictionary, else the base opened the way the services open it. */
    private Dictionary openDictionary() {
        // A dictionary borrowed from the Launcher leaves opened null, so onDestroy never closes
        // the Launcher's base.
        Launcher launcher = Launcher.getInstance();
        if (launcher != null && launcher.getCurrentDictionary() != null)
            return launcher.getCurrentDictionary();
        if (!ClientState.isLoaded())
            ClientState.load(Start.getPrefs(this));
        StartThread thread = new StartThread(this, Start.createTranslatorListeners(this, new Translation(this), false, false));
        thread.execute();
        opened = thread.getResult();
        return opened == null ? null : opened.getDefaultDictionary();
    }

    @Override
    protected void onDestroy() {
        // Only the base this card opened itself is closed here.
        if (opened != null)
            opened.close();
        super.onDestroy();
    }

    /** Moves the list to the first headword at or after the typed text. */
    final void lookup(String text) {
        list.setSelection(dictionary.findNearest(text));
    }

    /** Offers the base form of an inflected query as an extra row; a blank query removes it. */
    final void onQueryChanged(String text) {
        // The || skips adapter.search for blank text; a search that finds nothing also drops the
        // extra row.
        if (text.trim().isEmpty() || !adapter.search(text))
            adapter.clearState();
    }

    /** The progress bar shows only while a sound that is not cached yet loads. */
    @Override
    public final void speak(ViewHolderList holder, int dictId) {
        // Decided before the player thread starts and handed to the refresh task, which runs on
        // the UI thread when loading ends.
        boolean needRepaint = !dictionary.isSoundLoaded(holder.soundIndex);
        if (needRepaint) {
            setProgressBarVisibility(true);
            holder.repaint();
        }
        new Thread(new Player(this, dictionary, holder.soundIndex, new LookupCardRefreshTask(this, needRepaint, holder))).start();
    }

    /**
     * Mirrors Launcher.Player: loads a word's sound under the dictionary's lock, runs onDone on
     * the UI thread, then plays the sound on its own thread.
     */
    static final class Player implements Runnable {
        final LookupCard context;
        byte[] audioData;
        private final Dictionary dictionary;
        private final int position;
        private final Runnable onDone;

        Player(LookupCard card, Dictionary dictionary, int position, Runnable onDone) {
            this.context = card;
            this.dictionary = dictionary;
            this.position = position;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            // The lock keeps every Player sharing this dictionary from loading at the same time.
            synchronized (dictionary) {
                SoundData data = dictionary.getSoundData(position);
                try {
                    audioData = dictionary.loadSound(position, dictionary.getSoundCacheFile(position));
                } catch (Exception e) {
                    // On failure nothing plays; the finally block still runs onDone first.
                    return;
                } finally {
                    // Runs whether or not loadSound throws, so the UI is refreshed in both cases.
                    context.runOnUiThread(onDone);
                }
                // The sound task gets this Player and reads audioData from it; playback runs on
                // its own thread.
                new Thread(new LookupCardSoundTask(this, data)).start();
            }
        }
    }
}
