package com.evrivo.german_greek.compact;

/**
 * Refreshes the row later, on whichever thread runs it, but only if asked.
 */
final class DelayedListRefresh implements Runnable {
	final Launcher launcher;
	final boolean refresh;
	final ViewHolderList holder;

	DelayedListRefresh(Launcher launcher, boolean refresh, ViewHolderList holder) {
		super();
		this.launcher = launcher;
		this.refresh = refresh;
		this.holder = holder;
	}

	@Override
	public final void run()
	{
		if(refresh)
			holder.refresh();
	}
}
