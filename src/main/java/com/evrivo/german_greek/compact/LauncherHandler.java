/*
 * Dispatches launcher requests by message code. Code 1 translates the WordItem in obj, 2 resolves
 * a word and records it in history or hands the query back, 3 translates the word at a position, 4
 * plays a pronunciation with no row holder, 5 starts a preload thread. Word and position are read
 * from the bundle before the switch for every code.
 */
package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Message;

final class LauncherHandler extends Handler {
	final Launcher launcher;
	LauncherHandler(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

	@Override
	public final void handleMessage(Message message)
	{
		// For codes whose bundle lacks these keys, getString gives null and getInt gives 0.
		String word = message.getData().getString("word");
        int position = message.getData().getInt("position");
        switch(message.what)
        {
        case 1:
        {
            launcher.translate((WordItem)message.obj);
            break;
        }

        case 2:
        {
            Dictionary dictionary = launcher.state.getDictionaryById(message.getData().getInt("dictId"));
            // Defaults to -1 when no wordId is given, so 0 can still be a real id.
            int subId = message.getData().getInt("wordId", -1);
            // An unknown dictId gives a null dictionary, which cases 2 and 3 silently ignore.
            if(dictionary != null)
            {
                WordItem wordItem = dictionary.findWord(word, subId, true);
                // Not found or ambiguous: hand the query back to the caller
                if(wordItem.getWordId() == -1 && wordItem.getReference() == null || dictionary.countMatches(wordItem) > 1)
                {
                    // Query and item go into ClientState, and result code 2 is set before the
                    // translate activity finishes.
                    ClientState.setQuery(wordItem.getQuery());
                    ClientState.setSelectedItem(wordItem);
                    launcher.translateActivity.setResult(2);
                    launcher.translateActivity.finish();
                    break;
                }
                // Reached only for a single match; the branch above breaks out first.
                launcher.addToHistory(wordItem);
            }
            break;
        }

        case 3:
        {
            Dictionary dictionary = launcher.state.getDictionaryById(message.getData().getInt("dictId"));
            if(dictionary != null)
                launcher.translate(dictionary.getWord(null, position, false));
            break;
        }

        case 4:
            launcher.playPronunciation(message.getData().getInt("dictId"), position, null);
            break;

        case 5:
            (new Thread(new DictionaryPreloader(this, position))).start();
            break;

        default:
            super.handleMessage(message);
            break;
        }
	}
}
