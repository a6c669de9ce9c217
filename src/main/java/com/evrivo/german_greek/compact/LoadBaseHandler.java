/*
 * Routes load messages to the static LoadBase.instance, which must be set: 0 dismisses progress, 1
 * starts load 3, 2 shows error dialog 2, 3 completes the load.
 */
package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Message;

final class LoadBaseHandler extends Handler {
	LoadBaseHandler() {
		super();
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 0:
			LoadBase.dismissProgress(LoadBase.instance);
			super.handleMessage(message);
			break;

		case 1:
			LoadBase.instance.startLoad(3);
			super.handleMessage(message);
			break;

		case 2:
			LoadBase.dismissProgress(LoadBase.instance);
			// errorMessage is set before showDialog(2), so the text is in place when dialog 2 is
			// built or shown.
			LoadBase.instance.errorMessage = message.getData().getString("Error");
			LoadBase.instance.showDialog(2);
			super.handleMessage(message);
			break;

		case 3:
			LoadBase.instance.onLoadComplete();
			super.handleMessage(message);
			break;

		default:
			super.handleMessage(message);
			break;
		}
	}
}
