/*
 * No button: sets accepted to false, then finishes the dialog.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class MessageDialogNoListener implements View.OnClickListener {
	final IncomingMessageDialog dialog;

	MessageDialogNoListener(IncomingMessageDialog incomingmessagedialog) {
		super();
		dialog = incomingmessagedialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.accepted = false;
		dialog.finishDialog();
	}
}
