/*
 * Runs FuzzySearch.runSearch for one query and index on a background thread, then sends message 1
 * to the search handler so results are displayed on that handler's thread.
 */
package com.evrivo.german_greek.compact;

import android.os.Message;

final class FuzzySearchTask implements Runnable {
	final FuzzySearch search;
	final String query;
	final int index;

	FuzzySearchTask(FuzzySearch fuzzysearch, String query, int index) {
		super();
		search = fuzzysearch;
		this.query = query;
		this.index = index;
	}

	@Override
	public final void run()
	{
		// The background priority makes the search yield to UI work.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		FuzzySearch.runSearch(search, query, index);
		search.searchHandler.sendMessage(Message.obtain(search.searchHandler, 1));
	}
}
