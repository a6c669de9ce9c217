/*
 * Button for dialog 3, which the storage handler shows when external storage is not mounted; it
 * removes the dialog and keeps the step.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class LoadBaseDialog3Listener implements DialogInterface.OnClickListener {
	final LoadBase activity;
  
	LoadBaseDialog3Listener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}
  
	@Override
	public final void onClick(DialogInterface dialoginterface, int which)
	{
		activity.removeDialog(3);
	}
}
