/*
 * Calls LoadBase.refreshList for the owning activity on any click, whichever view sent it.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class LoadBaseRefreshListener implements View.OnClickListener {
	final LoadBase activity;

	LoadBaseRefreshListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}

	@Override
	public final void onClick(View view)
	{
		LoadBase.refreshList(activity);
	}
}
