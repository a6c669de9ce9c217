/*
 * Button for dialog 4, shown when hasStorageSpace fails: it removes the dialog, resets the step to
 * 1 and calls showStart.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class LoadBaseDialog4Listener implements DialogInterface.OnClickListener {
	final LoadBase activity;
  
	LoadBaseDialog4Listener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}
  
	@Override
	public final void onClick(DialogInterface dialoginterface, int which)
	{
		activity.removeDialog(4);
		activity.step = 1;
		activity.showStart();
	}
}
