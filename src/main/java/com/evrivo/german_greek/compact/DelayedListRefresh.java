package com.evrivo.german_greek.compact;

/**
 * Refreshes the list later, on whichever thread runs it, but only if asked.
 */
final class DelayedListRefresh implements Runnable {
	final Launcher launcher;
	final boolean refresh;
	final ViewHolderList list;

	DelayedListRefresh(Launcher launcher, boolean refresh, ViewHolderList list) {
		super();
		this.launcher = launcher;
		this.refresh = refresh;
		this.list = list;
	}

	@Override
	public final void run()
	{
		if(refresh)
			list.refresh();
	}
}
