/*
 * OK-button handler for an acceptance dialog: it records acceptance only when the check box is
 * ticked, then hands the dialog to Mobile.dismissDialog either way.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class AcceptDialogOkListener implements DialogInterface.OnClickListener {
	final CheckBox box;
	final SharedPreferences preferences;
	final Activity activity;
	AcceptDialogOkListener(CheckBox checkbox, SharedPreferences sharedpreferences, Activity owner) {
		super();
		box = checkbox;
		preferences = sharedpreferences;
		activity = owner;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which)
	{
		if(box.isChecked())
			preferences.edit().putBoolean("load.accepted", true).commit();
		Mobile.dismissDialog(dialoginterface);
	}
}
