/*
 * OK button with two outcomes: ticked, it opens one of two web addresses chosen by Start's config
 * flags and finishes; unticked, it switches to the input panel.
 */
package com.evrivo.german_greek.compact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MessageDialogOkListener implements View.OnClickListener {
	final IncomingMessageDialog dialog;

	MessageDialogOkListener(IncomingMessageDialog incomingmessagedialog) {
		super();
		dialog = incomingmessagedialog;
	}

	@Override
	public final void onClick(View view)
	{
		if(dialog.checkBox.isChecked())
		{
			// The first address opens only when both flags are false; if either flag is set, the
			// second opens instead.
			if(!Start.isConfigFlagTwo(dialog) && !Start.isConfigFlagOne(dialog))
				dialog.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://go.vendor.example/fcgid/go.fcg?prod=4688")));
			else
				dialog.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/search?q=pname:com.evrivo.ime.softkeyboard")));
			dialog.finishDialog();
		} else
		{
			// Swaps the choice panel for the input panel.
			dialog.choiceView.setVisibility(View.GONE);
			dialog.inputView.setVisibility(View.VISIBLE);
			dialog.inputView.requestFocus();
			IncomingMessageDialog.showInput(dialog);
		}
	}
}
