/*
 * Runs one translation request. It installs a fresh TranslationProgress, marks translating, then
 * shows the cached article, requests info text for an info item, or asks the dictionary to
 * translate the word id. Engine exceptions and null pointers are printed and swallowed, so the
 * task ends quietly.
 */
package com.evrivo.german_greek.compact;

import com.evrivo.engine.IBrandDictionary;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

final class TranslationTask implements Runnable {
	final Launcher launcher;
	final WordItem item;

	TranslationTask(Launcher launcher, WordItem item) {
		this.launcher = launcher;
		this.item = item;
	}

	@Override
	public final void run()
	{
		// One progress object goes to both launcher.translationProgress and ClientState.
		ClientState.setTranslationProgress(launcher.translationProgress = new Launcher.TranslationProgress(launcher));
		ClientState.setTranslating(true);
		try {
			// The cache is checked first, so a cached info item takes the cache path.
			if(item.isCached()) {
				launcher.getTranslateActivity().showArticle(ClientState.articleCache.getArticle(item));
			} else if (item.isInfoItem()) {
				Dictionary dictionary = launcher.findDictionary(item);
				int wordId = item.getWordId();
				// Only brand engines get an info-text request; the returned text is not used here.
				if (dictionary.engine instanceof IBrandDictionary)
					((IBrandDictionary) dictionary.engine).getInfoText(wordId);
			} else {
				Dictionary dictionary = launcher.findDictionary(item);
				int wordId = item.getWordId();
				dictionary.translate(wordId);
			}
		} catch(sldExceptionResource sldexceptionresource) {
			sldexceptionresource.printStackTrace();
		} catch(sldExceptionInternal sldexceptioninternal) {
			sldexceptioninternal.printStackTrace();
		} catch(NullPointerException e) {
			// This catch also covers a null dictionary from findDictionary.
			e.printStackTrace();
		}
	}
}
