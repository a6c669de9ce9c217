/*
 * Button that removes dialog 2, the error dialog LoadBaseHandler shows, and then dialog 0 as well.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class LoadBaseDismissListener implements DialogInterface.OnClickListener {
	final LoadBase activity;

	LoadBaseDismissListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which)
	{
		activity.removeDialog(2);
		activity.removeDialog(0);
	}
}
