/*
 * Opens the sound base that belongs to a dictionary file, extracts single sounds into an app cache
 * directory, and plays raw PCM audio. The constructor reads the prefix and label strings,
 * initializes a SoundBase together with a second SoundBase for the paired direction, and creates
 * the soundCache directory; any failure is rethrown unchecked through sneakyThrow. SoundBase wraps
 * an ISoundCore, chosen as JNI or Java from ClientState. It writes sound i to a cache file named
 * prefix_i.wav on first request and tracks cached files in a list shared by all instances. A
 * single static Player plays one track at a time and releases the previous one first.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evrivo.engine.IDictionary;
import com.evrivo.engine.IPairDictionary;
import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldException;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.sound.ISoundCore;
import com.evrivo.wrappers.sound.JNISoundCore;
import com.evrivo.wrappers.sound.JavaSoundCore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Sound {
	private String prefix;
	private String label;
	String cachePath;
	private String path;

	private SoundBase soundBase;
	/**
	 * One Player per process, created lazily by getPlayer; stopPlayback reaches it from anywhere.
	 */
	private static Player player;
	/**
	 * Holds the directory of the most recently constructed Sound, which clearCache empties.
	 */
	private static File cacheDir;

	/**
	 * Cached files in the order they were first handed out, shared by every SoundBase;
	 * getSoundFile trims the list from the front.
	 */
	static ArrayList cachedFiles = new ArrayList();
	
	public Sound(Context ctx, String sldPath, sldDecoder decompressor) {
		try {
			path = sldPath;
			sldTranslatorListener[] listeners = Start.createTranslatorListeners(ctx, new Translation(ctx), false, false);
			prefix = ctx.getString(R.string.sound_prefix);
			label = ctx.getString(R.string.sound_path);
			soundBase = new SoundBase(this);
			// The new SoundBase becomes the pair; label is passed as the pair's prefix, and the
			// pair is initialized with initPair false, so the chain stops after one level.
			soundBase.initialize(decompressor, path, prefix, label, 
					new SoundBase(this), listeners, true);

			cachePath = ctx.getCacheDir().getAbsolutePath() + "/soundCache";
			cacheDir = new File(cachePath);
			// A failed mkdirs becomes an exception that the catch below rethrows.
			if (!cacheDir.exists())
				if (!cacheDir.mkdirs())
					throw new Exception(); 
		} catch (Throwable e) {
			// The original Throwable propagates unchanged; the throw form lets the compiler see
			// that the constructor ends here.
			throw sneakyThrow(e);
		}		
	}
		
	public final SoundBase getSoundBase(){
		return soundBase;
	}
	
	/** Stops the sound being played, if any. */
	public static void stopPlayback() {
		if (player != null)
			player.stop();
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static Player getPlayer(Context context) {
		if (player == null)
			player = new Player(context);
		return player;
	}
	
	public static void clearCache() {
		ResourseApp.deleteFiles(cacheDir);
		// The list is cleared along with the files, so the next requests extract their sounds
		// again.
		cachedFiles.clear();
	}

	// rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of type erasure the cast is not checked at run time, so a checked exception
		// passes out undeclared.
		throw (T) thrown;
	}

	public static class Player
	{
		private AudioTrack track;
		private AudioManager audioManager;

		private int savedVolume;

		Player(Context ctx)
		{
			audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
			// The music stream volume is read once, when the Player is built.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);	
		}

		public final void play(byte pcmData[], int sampleRate)
		{

			// The data is 16-bit mono, so one second at 22050 Hz is 44100 bytes, and that length
			// is both the static buffer size and the byte count written.
			int bufferLength = pcmData != null ? pcmData.length : 0;

			if(pcmData != null)
			{
				// The previous track is released before a new one is built, so at most one plays.
				stop();
				track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferLength, AudioTrack.MODE_STATIC);  
				track.setStereoVolume(1.0f, 1.0f);
	            track.write(pcmData, 0, bufferLength);
	            track.play();
			}
		}

		/** Stops and releases the current track. */
		final void stop()
		{
			if (track != null) {
				// release also stops playback, and clearing the reference makes a second stop do
				// nothing.
				track.release();
				track = null;
			}
		}

	}

	/**
	 * SoundBase дает возмоность хранить методы и данные для базы звуков.
	 * при необходимости получать звук. В этом классе инициализируется 
	 * обертка для звуков - SoundCore, как реализация интерфейса
	 * ISoundCore.
	 */
	public static class SoundBase
	{
		final Sound owner;
		private ISoundCore soundCore;
		private String prefix;

		private SoundBase pairSound;

	    public SoundBase(Sound s){
	    	owner = s;
	    	if(ClientState.isJniEnabled())
		    	soundCore = new JNISoundCore();
		    else
		    	soundCore = new JavaSoundCore();
	    }

	    /**
	     * An empty prefix or an sldException leaves soundCore null, so isAvailable returns false.
	     * The pair is initialized only when initPair is true and the dictionary is an
	     * IPairDictionary, using the pair dictionary, pairPrefix as its prefix, "" as its own pair
	     * prefix, and this as its pair.
	     */
	    final void initialize(IDictionary dictionary, 
	    		String path, String soundPrefix, String pairPrefix, 
	    		SoundBase pairSoundBase, sldTranslatorListener listeners[], boolean initPair){
	    	try {
	    		prefix = soundPrefix;
	    		pairSound = pairSoundBase;    

	    		if (prefix.compareTo("") != 0) { // an empty prefix means there is no sound base
	    			soundCore.open(path, prefix, listeners, new sldPRCFile());
	    			soundCore.setStringManager(dictionary.getStringManager());

	    		} else {
	     			soundCore = null;
	    		}

		    	if (initPair && dictionary instanceof IPairDictionary) {   
		    			pairSound.initialize(((IPairDictionary) dictionary).getPair(), path, pairPrefix, "", this, listeners, false);
		    	}
	    	} catch (sldException e) {
	    		soundCore = null;
	    		e.printStackTrace();
	    	}    
	    }

	    private File fileFor(int i) {
	    	// For prefix "de" and index 42 the file is cachePath + "/de_42.wav".
	    	return new File(owner.cachePath + "/" + prefix + "_" + i + ".wav");
	    }

		public final void extractSound(int i, File file) throws sldExceptionResource, IOException {
			  soundCore.saveToFile(i, file.getAbsolutePath());
		}

	    // работа с данными из sld
	    public final boolean isAvailable() {
	    	return soundCore != null;
	    }

	    /**
	     * Checks only whether the file is in the cache, not whether the base holds the sound.
	     */
	    public final synchronized boolean hasSound(int i) {
	    	return fileFor(i).exists();
	    }

		public final ISoundCore getSoundCore()
		{
			return soundCore;
		}

		/**
		 * Extracts the sound if it is not cached, then polls every 50 ms until the file exists; an
		 * interrupt ends the wait early. When an 11th file is added, the oldest is dropped from
		 * the list only if it was deleted or is already gone, otherwise it stays listed.
		 */
		public final synchronized File getSoundFile(int i) throws sldExceptionResource, IOException {
			File file = fileFor(i);

			if (!file.exists())
				extractSound(i, file);

			try {
				while(!file.exists())
					Thread.sleep(50);				
			} catch (InterruptedException e) {		
			}

			// keeps at most 10 files in the cache, dropping the oldest
			if (!Sound.cachedFiles.contains(file)) {
				Sound.cachedFiles.add(file);
				if (Sound.cachedFiles.size() > 10)
					if (((File)Sound.cachedFiles.get(0)).delete() || !((File)Sound.cachedFiles.get(0)).exists())
						Sound.cachedFiles.remove(0);
			}

			return file;
		}

		public final SoundBase getPairSound()
		{
			return pairSound;
		}

		public final SoundData getSoundData(int i) throws sldExceptionResource, IOException
		{
			return soundCore.getSoundData(i);
		}
	}
}
