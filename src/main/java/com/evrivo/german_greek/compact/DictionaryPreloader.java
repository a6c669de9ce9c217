/*
 * Looks up the launcher's current dictionary and, for a position other than -1 and an enabled
 * cache, starts a DictionaryLoadTask on a new thread.
 */
package com.evrivo.german_greek.compact;

final class DictionaryPreloader implements Runnable {
	final LauncherHandler handler;
	final int position;

	DictionaryPreloader(LauncherHandler launcherhandler, int position) {
		super();
		handler = launcherhandler;
		this.position = position;
	}

	@Override
	public final void run()
	{
		// Any exception, including a null dictionary with a real position, is printed and
		// swallowed.
		try {
			Dictionary dictionary = handler.launcher.getCurrentDictionary();
			if(-1 != position)
			{
				if(dictionary.cache != null && dictionary.cache.isEnabled())
		            (new Thread(new DictionaryLoadTask(dictionary, position))).start();
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
}
