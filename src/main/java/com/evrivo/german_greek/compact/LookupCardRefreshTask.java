/*
 * When refresh is true, hides the card's progress bar and then refreshes the list holder; with
 * false it does nothing.
 */
package com.evrivo.german_greek.compact;

final class LookupCardRefreshTask implements Runnable {
	final LookupCard card;
	final boolean refresh;
	final ViewHolderList list;

	LookupCardRefreshTask(LookupCard lookupcard, boolean refresh, ViewHolderList viewholderlist) {
		super();
		card = lookupcard;
		this.refresh = refresh;
		list = viewholderlist;
	}

	@Override
	public final void run()
	{
		if(refresh)
		{
			card.setProgressBarVisibility(false);
			list.refresh();
		}
	}
}
