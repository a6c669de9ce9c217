package com.evrivo.german_greek.compact;

import android.content.Context;

import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldTranslatorListener;

import java.io.File;
import java.util.ArrayList;

public class Sound {
	private String prefix;
	private String label;
	String cachePath;
	private String path;

	private Sound$SoundBase soundBase;
	private static Sound$Player player;
	private static File cacheDir;

	/**
	 * Files currently kept in the sound cache, oldest first; shared by all Sound instances.
	 */
	static ArrayList cachedFiles = new ArrayList();
	
	/**
	 * Opens the sound base and creates the cache directory; any failure, checked or not, is
	 * rethrown unchanged.
	 */
	public Sound(Context ctx, String sldPath, sldDecoder decompressor) {
		try {
			path = sldPath;
			sldTranslatorListener[] listeners = Start.createTranslatorListeners(ctx, new Translation(ctx), false, false);
			prefix = ctx.getString(R.string.sound_prefix);
			label = ctx.getString(R.string.sound_path);
			soundBase = new Sound$SoundBase(this);
			// A second SoundBase is passed in to serve as the pair dictionary's sound base.
			soundBase.initialize(decompressor, path, prefix, label, 
					new Sound$SoundBase(this), listeners, true);

			cachePath = ctx.getCacheDir().getAbsolutePath() + "/soundCache";
			cacheDir = new File(cachePath);
			if (!cacheDir.exists())
				if (!cacheDir.mkdirs())
					throw new Exception(); 
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}		
	}
		
	public final Sound$SoundBase getSoundBase(){
		return soundBase;
	}
	
	/** Stops the sound being played, if any. */
	public static void stopPlayback() {
		if (player != null)
			player.stop();
	}

	public static Sound$Player getPlayer(Context context) {
		if (player == null)
			player = new Sound$Player(context);
		return player;
	}
	
	/**
	 * Removes every cached sound file and forgets the cached list.
	 */
	public static void clearCache() {
		ResourseApp.deleteFiles(cacheDir);
		cachedFiles.clear();
	}

	// rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
