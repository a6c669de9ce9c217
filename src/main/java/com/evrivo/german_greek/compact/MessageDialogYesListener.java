/*
 * Yes button: sets accepted to true, then finishes the dialog.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class MessageDialogYesListener implements View.OnClickListener {
	final IncomingMessageDialog dialog;

	MessageDialogYesListener(IncomingMessageDialog incomingmessagedialog) {
		super();
		dialog = incomingmessagedialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.accepted = true;
		dialog.finishDialog();
	}
}
