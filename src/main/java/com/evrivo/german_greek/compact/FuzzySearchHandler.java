/*
 * Handles search completion on this handler's thread: message 1 from FuzzySearchTask forwards
 * message 14 to the notify handler, then shows and refreshes the results.
 */
package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Message;

final class FuzzySearchHandler extends Handler {
	final FuzzySearch search;

	FuzzySearchHandler(FuzzySearch fuzzysearch) {
		super();
		search = fuzzysearch;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 1:
			search.notifyHandler.sendMessage(search.notifyHandler.obtainMessage(14));
	        // The adapter is attached only when none is set and results exist; null results leave
	        // the list untouched, otherwise it refreshes and scrolls to the top.
	        if(search.getListAdapter() == null && FuzzySearch.results != null)
	            search.setListAdapter(search.adapter);
	        if(FuzzySearch.results != null)
	        {
	            search.adapter.notifyDataSetChanged();
	            search.getListView().setSelection(0);
	        }
			break;

		default:
			super.handleMessage(message);
			break;
		}
	}
}
