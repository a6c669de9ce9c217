/*
 * Cancel handler for a dialog: on cancel it hands the dialog to Mobile.dismissDialog, writing no
 * preference and not using the stored activity.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.content.DialogInterface;

final class AcceptDialogCancelListener implements DialogInterface.OnCancelListener {
	final Activity activity;
  
	AcceptDialogCancelListener(Activity owner) {
		super();
		activity = owner;
	}
  
	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		Mobile.dismissDialog(dialoginterface);
	}
}
