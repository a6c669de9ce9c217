/*
 * Retry button: runs LoadBase.retryLoad, then removes dialog 0 so a later showDialog(0) builds it
 * afresh.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class LoadBaseRetryListener implements DialogInterface.OnClickListener {
	final LoadBase activity;
  
	LoadBaseRetryListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}
  
	@Override
	public final void onClick(DialogInterface dialoginterface, int which)
	{
		LoadBase.retryLoad(activity);
		activity.removeDialog(0);
	}
}
