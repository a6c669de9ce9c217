package com.evrivo.german_greek.compact;

import com.evrivo.sound.SoundData;

import java.io.File;

/**
 * Loads a word's sound while holding the dictionary's lock, so loads for the same dictionary run
 * one at a time.
 */
public class Launcher$Player implements Runnable {
	final Launcher launcher;
	private Dictionary dictionary;
	private int position;
	private Runnable onDone;
	byte[] audioData;

	public Launcher$Player(Launcher aLauncher, Dictionary aDictionary, int aPosition, Runnable aOnDone) {
	    launcher = aLauncher;
	    dictionary = aDictionary;
	    position = aPosition;
	    onDone = aOnDone;
	}

	@Override
	public void run() {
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
		    // onDone runs on the UI thread whether loading succeeds or fails; playback is started
		    // only on success.
		    launcher.activity.runOnUiThread(onDone);
		}

		new Thread(new PlayerSoundTask(this, data)).start();
	    }
	}
    }
