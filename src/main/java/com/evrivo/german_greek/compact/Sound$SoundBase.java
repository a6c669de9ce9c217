package com.evrivo.german_greek.compact;

import com.evrivo.engine.IDictionary;
import com.evrivo.engine.IPairDictionary;
import com.evrivo.engine.sldException;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.sound.ISoundCore;
import com.evrivo.wrappers.sound.JNISoundCore;
import com.evrivo.wrappers.sound.JavaSoundCore;

import java.io.File;
import java.io.IOException;

/**
 * SoundBase дает возмоность хранить методы и данные для базы звуков.
 * при необходимости получать звук. В этом классе инициализируется 
 * обертка для звуков - SoundCore, как реализация интерфейса
 * ISoundCore.
 */
public class Sound$SoundBase
{
	final Sound owner;
	private ISoundCore soundCore;
	private String prefix;
	
	private Sound$SoundBase pairSound;

    public Sound$SoundBase(Sound s){
    	owner = s;
    	if(ClientState.isJniEnabled())
	    	soundCore = new JNISoundCore();
	    else
	    	soundCore = new JavaSoundCore();
    }
    
    /**
     * Opens the sound core only for a non-empty prefix; with initPair set, also sets up the pair
     * base with pairPrefix and initPair false, so the recursion stops after one level.
     */
    final void initialize(IDictionary dictionary, 
    		String path, String soundPrefix, String pairPrefix, 
    		Sound$SoundBase pairSoundBase, sldTranslatorListener listeners[], boolean initPair){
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
    		// A failed open leaves the base unavailable rather than throwing.
    		soundCore = null;
    		e.printStackTrace();
    	}    
    }
    
    private File fileFor(int i) {
    	// Cache names combine prefix and index, e.g. prefix "de" and index 5 give de_5.wav.
    	return new File(owner.cachePath + "/" + prefix + "_" + i + ".wav");
    }

	public final void extractSound(int i, File file) throws sldExceptionResource, IOException {
		  soundCore.saveToFile(i, file.getAbsolutePath());
	}
    
    // работа с данными из sld
    public final boolean isAvailable() {
    	return soundCore != null;
    }
    
    public final synchronized boolean hasSound(int i) {
    	return fileFor(i).exists();
    }
    
	public final ISoundCore getSoundCore()
	{
		return soundCore;
	}
	
	/**
	 * Extracts the sound on first use and then waits in 50 ms steps until the file appears; an
	 * interrupt stops the wait early.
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
	
	public final Sound$SoundBase getPairSound()
	{
		return pairSound;
	}

	public final SoundData getSoundData(int i) throws sldExceptionResource, IOException
	{
		return soundCore.getSoundData(i);
	}
}
