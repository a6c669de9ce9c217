package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Message;

/**
 * Plays the pronunciation for message 0 and passes along the row holder registered for that message.
 */
final class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity baseactivity) {
		super();
		activity = baseactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		int position = message.getData().getInt("position");
		switch(message.what)
		{
		case 0:
			// Removing the entry releases the message's holder, which may be null.
			ViewHolderList holder = (ViewHolderList)activity.pendingMessages.remove(message);
			activity.launcher.playPronunciation(message.getData().getInt("dictId"), position, holder);
			break;
		}
	}
}
