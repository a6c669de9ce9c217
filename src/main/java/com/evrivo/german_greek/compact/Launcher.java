/*
 * Coordinates word lookup, history, translation and pronunciation through one shared instance that
 * init creates and release clears. Selection and lookup requests become Message objects with small
 * integer codes posted to a LauncherHandler, while translation and sound loading run on new
 * threads. The Bundle given to setState supplies dictionaries by id, by direction or as a default,
 * and must be set before any method that resolves a dictionary; the current dictionary is cached
 * in a field and lazily taken from that Bundle's default. TranslationProgress measures how fast a
 * translation streams and tunes the translate screen's refresh delay.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.flash.WrappersActionDB;
import com.evrivo.sound.SoundData;

import java.io.File;

public class Launcher {
    Bundle state = null;
    TranslateActivity translateActivity;
    ITranslationProgress translationProgress;
    private Dictionary dictionary;
    Activity activity;
    private Handler handler;
    /**
     * Replaced on each init call and cleared by release; getInstance returns null before init or
     * after release.
     */
    private static Launcher instance;
    StartThread startThread;
    
    public static Launcher init(Activity activity) {
	instance = new Launcher(activity);
	return instance;
    }
    
    public static Launcher getInstance() {
	return instance;
    }
    
    /**
     * The handler is created first, and ClientState receives the stored preferences before the
     * StartThread and its translator listeners are built.
     */
    private Launcher(Activity activity) {
	handler = new LauncherHandler(this);
	this.activity = activity;
	ClientState.setPreferences(Start.getPrefs(this.activity));
	startThread = new StartThread(this.activity, Start.createTranslatorListeners(this.activity, new Translation(this.activity), false, true));
    }
    
    /**
     * Null items are ignored; otherwise the item becomes ClientState's current word and a
     * translation is requested, subject to the busy check in startTranslation.
     */
    static void selectAndTranslate(Launcher launcher, WordItem aWordItem) {
	if (aWordItem != null) {
	    ClientState.setCurrentWord(aWordItem);
	    launcher.startTranslation(aWordItem);
	}
    }
    
    final void addToHistory(WordItem aWordItem) {
	// Only items that point at an entry, by a word index other than -1 or by a word reference, are
	// recorded; any other item is silently dropped.
	if (aWordItem != null && (aWordItem.getWordIndex() != -1 || aWordItem.getWordRef() != null)) {
	    ClientState.setCurrentWord(aWordItem);
            findDictionary(aWordItem).select(aWordItem);
            ClientState.setTranslationWord(aWordItem.getText());
            ClientState.setLabel(aWordItem.getLabel());

	    History history = ResourseApp.getInstance().getHistory();
	    int pos = -1;
	    String text = aWordItem.getText();
	    // Display text stops at the first tab: "Haus\tnoun" shows as "Haus"; without a tab the
	    // whole text is kept.
	    if (text.indexOf("\t") >= 0) {
		pos = text.indexOf("\t");
	    }
	    aWordItem.setDisplayText(text.substring(0, pos >= 0 ? pos : text.length()));
	    history.add(aWordItem);

	    // Code 5 carries the word list's selected position to the handler before the translation
	    // is started.
	    Message m = Message.obtain(handler, 5);
	    m.getData().putInt("position", ClientState.getWordList().getSelectedPosition());
	    handler.sendMessage(m);
	    startTranslation(aWordItem);
	}
    }
    
    /**
     * A new TranslationTask thread starts only when no progress tracker is set or the current one
     * reports finished, so requests arriving during a running translation are dropped, not queued.
     */
    final synchronized void startTranslation(WordItem wordItem) {
	if (translationProgress == null || translationProgress.isFinished())
	    new Thread(new TranslationTask(this, wordItem)).start();
    }
    
    private Message createPositionMessage(int dictionaryId, int position) {
	// Code 3 carries position and dictId; createWordMessage below builds code 2 with word and
	// dictId.
	Message m = Message.obtain(handler, 3);
	m.getData().putInt("position", position);
	m.getData().putInt("dictId", dictionaryId);
	
	return m;
    }
    
    private Message createWordMessage(String word, int dictId) {
        Message m = Message.obtain(handler, 2);
	m.getData().putString("word", word);
	m.getData().putInt("dictId", dictId);
	
	return m;
    }

    public final void selectWord(int dictionaryId, int position) {
	handler.sendMessage(createPositionMessage(dictionaryId, position));
    }
    
    public final void playPronunciation(int dictId, int aWordPos, ViewHolderList vhl) {
	  Dictionary dict;
	  // -1 means the current dictionary instead of a lookup by id in state.
	  if (dictId == -1) {
	    dict = getCurrentDictionary();
	  } else {
	    dict = state.getDictionaryById(dictId);
	  }
	// When this entry's sound is not loaded yet, the row is repainted now and DelayedListRefresh
	// is told to refresh it again once loading ends.
	final boolean needRepaint = vhl != null && !dict.isSoundLoaded(aWordPos);
	if (needRepaint) {
	    vhl.repaint();
	}
	  new Thread(new Player(this, dict, aWordPos, new DelayedListRefresh(this, needRepaint, vhl))).start();
    }
    
    public final void selectWordByName(int dictionaryId, String word) {
	// findWord gives -1 for a missing word, and then no message is posted.
	int position = state.getDictionaryById(dictionaryId).findWord(word);
	if (position != -1) {
	    handler.sendMessage(createPositionMessage(dictionaryId, position));
	}
    }
    
    /** Opens dictionary dictId's info page, the engine's info text, as a translation of its own. */
    public final void showInfo(int dictId, String name) {
	WordItem item = new WordItem(dictId, -1, name);
	item.infoItem = true;
	selectAndTranslate(this, item);
    }

    public final void setState(Bundle state) {
	this.state = state;
    }
    
    public final void setDictionary(Dictionary dictionary) {
	this.dictionary = dictionary;
    }

    public final void setTranslateActivity(TranslateActivity aTranslateActivity) {
	this.translateActivity = aTranslateActivity;
    }
    
    public final void translate(WordItem aWordItem) {
	if (aWordItem != null) {
	    // Read-only items are copied first because setWordRef below changes the item.
	    if (aWordItem.isReadOnly()) {
		aWordItem = new WordItem(aWordItem);
	    }

	    if (aWordItem.getWordRef() == null) {
		// Lookup failures are only printed and the item goes on without a reference; addToHistory
		// then drops it if its word index is also -1.
		try {
		    aWordItem.setWordRef(findDictionary(aWordItem).findWordRef(aWordItem.getText()));
		} catch (sldExceptionResource e) {
		    e.printStackTrace();
		} catch (sldExceptionInternal e) {
		    e.printStackTrace();
		}
	    }
	    addToHistory(aWordItem);
	}
    }
    
    public final void lookupWordWithId(String word, int dictId, int wordId) {
	Message m = createWordMessage(word, dictId);
	m.getData().putInt("wordId", wordId);
	handler.sendMessage(m);	        
    }
    
    public final void lookupWord(String word, int dictId, boolean local) {
	// Local lookups are redirected to the reverse dictionary of dictId; when dictId is unknown or
	// has no reverse, nothing is sent.
	if (local) {
	    Dictionary dictionary = state.getDictionaryById(dictId);
	    if (dictionary == null || !dictionary.hasReverse())
		return;
	    dictId = dictionary.getReverse().id;
	}
        handler.sendMessage(createWordMessage(word, dictId));
    }
    
    public final StartThread getStartThread() {
	return startThread;
    }

    public final void sendWordMessage(WordItem wordItem) {
	// Code 1 carries the WordItem itself as the message object.
	Message message = Message.obtain(handler, 1, wordItem);
	handler.sendMessage(message);
    }
    
    final Dictionary findDictionary(WordItem aWordItem) {
        Dictionary result = null;
        if (aWordItem != null) {
            // select is called on the found dictionary as a side effect; a null item returns null
            // without touching state.
            result = state.getDictionaryById(aWordItem.getDictionaryId());
            result.select(aWordItem);
        }
        return result;
    }

    /**
     * state must already be set, since the saved direction and the filter are resolved against it;
     * missing preferences default to filter 0 and an empty translation word.
     */
    public final void restorePreferences() {
	ClientState.setRestored(true);
        //
        //  установим начальную ширину поля ввода
        //
	ClientState.setInputWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        //
        //  восстановим предыдущие настройки равленеия
        //  - активное направление словаря
        //  - фильтр результатов поиска
        //
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        String activeDirections = prefs.getString("ActiveDirection", null);
        if(activeDirections != null) {
        	dictionary = state.getDictionaryByDirection(new Direction(activeDirections));
        }
        
        // Applied after the saved direction is restored, so the filter lands on that dictionary,
        // or on state's default when no direction was saved.
        getCurrentDictionary().setFilterState(prefs.getInt("FilterState", 0));
        
        //
        //  восстановим последнее слово
        //
        ClientState.setTranslationWord(prefs.getString("TranslationWord", ""));
        //
        //  теперь инициализируем рендер фонетики и WrappersActionDB
        //
        PhoneticRenderer.init(activity);
        WrappersActionDB.init(activity);
    }

    public final TranslateActivity getTranslateActivity() {
	return translateActivity;
    }
    
    public final Handler getHandler() {
	return handler;
    }
    
    public final void restoreDirection() {
	// Re-resolves the current dictionary's direction in the present state, e.g. after setState
	// with a new Bundle, so the field refers to that Bundle's dictionary.
	dictionary = state.getDictionaryByDirection(getCurrentDictionary().getDirection());
    }
    
    final Bundle getState() {
	return state;
    }
    
    /**
     * Returns the cached dictionary, else caches and returns state's default; null only when
     * neither a dictionary nor a state is set.
     */
    final synchronized Dictionary getCurrentDictionary() {
	return dictionary != null
	    ? dictionary
	    : (state == null
	        ? null
	        : (dictionary = state.getDefaultDictionary()));
    }

    /**
     * Закрывает состояние и сбрасывает единственный экземпляр.
     * Если состояние уже освобождено, ничего не делает.
     */
    public final void release() {
	if (state != null) {
	    state.close();
	    state = null;
	    instance = null;
	}
    }

	/**
	 * Loads one entry's sound and then plays it on a further thread.
	 */
	public static class Player implements Runnable {
		final Launcher launcher;
		private Dictionary dictionary;
		private int position;
		private Runnable onDone;
		byte[] audioData;

		public Player(Launcher aLauncher, Dictionary aDictionary, int aPosition, Runnable aOnDone) {
		    launcher = aLauncher;
		    dictionary = aDictionary;
		    position = aPosition;
		    onDone = aOnDone;
		}

		@Override
		public void run() {
		    // Locking the dictionary keeps Player runs on the same dictionary from loading sounds
		    // at the same time.
		    synchronized (dictionary) {
			SoundData data = dictionary.getSoundData(position);
			try {
			    File fileCache = dictionary.getSoundCacheFile(position); 
			    audioData = dictionary.loadSound(position, fileCache);
			} catch (Exception e) {
			    /* ignore */	
			    return;
			}
			finally {
			    // onDone runs on the UI thread whether loading succeeded or threw; after a failure
			    // nothing is played.
			    launcher.activity.runOnUiThread(onDone);
			}

			// Playback gets its own thread, started while the lock is still held, using the
			// SoundData read before loading.
			new Thread(new PlayerSoundTask(this, data)).start();
		    }
		}
	}

	/**
	 * Starts out finished so startTranslation can launch the first task; start marks it running
	 * and onFinished marks it finished again.
	 */
	public static class TranslationProgress implements ITranslationProgress {
		private long startTime;
		final Launcher launcher;
		private int count;
		private double rate;
		private long sampleCount;
		private boolean finished;

		public TranslationProgress(Launcher aLauncher) {
		    launcher = aLauncher;
		    count = 0;
		    rate = 0;
		    sampleCount = 0;
		    finished = true;
		}

		private synchronized void setRate(double aRate) {
		    rate = aRate;
		}

		private synchronized void setSampleCount(long aSampleCount) {
		    sampleCount = aSampleCount;
		}

		/**
		 * Folds the last run's items per second into a running mean of at most 30 samples: rate
		 * 100 over 1 sample, with count 300 in 1000 ms, gives (100*1+300)/2 = 200 and 2 samples;
		 * at 30 samples the rate stays fixed.
		 */
		private synchronized boolean updateRate() {
		    long time = System.currentTimeMillis() - startTime;
		    if (time > 0) {
			double oldRate = getRate();
			long oldSampleCount = getSampleCount();
			int oldCount = getCount();
			if (time != 0 && oldCount != 0) {
			    if (oldSampleCount < 30) {
				setRate((oldRate * oldSampleCount + (double)oldCount * 1000 / time) / (oldSampleCount + 1));
				setSampleCount(oldSampleCount + 1);
			    }
			}
		    }
		    return true;
		}

		/**
		 * count*1000/rate estimates milliseconds for the items so far: 500 items at rate 250 gives
		 * 2000 ms, over one second, so the refresh delay becomes 0; if count, samples or rate is
		 * zero the delay is 1000 ms, and otherwise the delay is left unchanged.
		 */
		private synchronized void checkSpeed() {
		    double aRate = getRate();
		    long aSampleCount = getSampleCount();
		    int aCount = getCount();
		    if (aCount != 0 && aSampleCount != 0 && aRate != 0) {
			if ((double)aCount * 1000 / aRate > 1000) {
			    launcher.getTranslateActivity().setRefreshDelay(0L);
			}
		    } else {
			launcher.getTranslateActivity().setRefreshDelay(1000L);
		    }
		}

		private synchronized int getCount() {
		    return count;
		}

		private synchronized double getRate() {
		    return rate;
		}

		private synchronized long getSampleCount() {
		    return sampleCount;
		}

		@Override
		public final synchronized void onFinished() {
		    // The rate is updated before count is reset because updateRate reads count; then the
		    // final text is shown, pending message 13 is removed and message 14 is sent to the
		    // translate screen's handler.
		    updateRate();
		    count = 0;
		    finished = true;

		    TranslateActivity ta = launcher.getTranslateActivity();
		    ta.setTranslationText(ClientState.translation.getContent().toString());
		    Handler handler = ta.getHandler();
		    handler.removeMessages(13);
		    Message m = handler.obtainMessage(14);
		    m.sendToTarget();
		}

		@Override
		public final synchronized void onProgress(int aCount) {
		    count = aCount;
		    checkSpeed();
		}

		@Override
		public final synchronized void start() {
		    // Rate and samples are reset too, so each translation's average starts from zero.
		    startTime = System.currentTimeMillis();
		    finished = false;
		    rate = 0;
		    sampleCount = 0;
		    count = 0;
		}

		@Override
		public final synchronized boolean isFinished() {
		    return finished;
		}
	}
}
