/*
 * Dialog button that removes LoadBase dialog 0; removeDialog drops the saved instance, so the next
 * showDialog rebuilds it.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class LoadBaseCancelListener implements DialogInterface.OnClickListener {
	final LoadBase activity;
  
	LoadBaseCancelListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}
  
	@Override
	public final void onClick(DialogInterface dialoginterface, int which)
	{
		activity.removeDialog(0);
	}
}
