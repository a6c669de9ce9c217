/*
 * Base list activity that plays sounds through a message handler. speak posts a message with the
 * sound index and dictionary id to BaseActivityHandler after a 10 ms delay. It keeps the row's
 * holder in a weak map keyed by that message, so the handler can find the row while the map does
 * not keep the message alive.
 */
package com.evrivo.german_greek.compact;

import android.app.ListActivity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import java.util.WeakHashMap;

public class BaseActivity extends ListActivity implements IPlaySound{
	
	protected Launcher launcher; 
	
	WeakHashMap pendingMessages = new WeakHashMap();
	
	Message createPositionMessage(int what, int position) {
		Message msg = Message.obtain(handler, what);
		msg.getData().putInt("position", position);
		return msg;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void speak(ViewHolderList holder, int dictID) {
		Message msg = createPositionMessage(0, holder.soundIndex);
		msg.getData().putInt("dictId", dictID);
		pendingMessages.put(msg, holder);
		handler.sendMessageDelayed(msg, 10);
	}
	
	private Handler handler = new BaseActivityHandler(this);
	
	@Override
	protected void onCreate(android.os.Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The hardware volume keys adjust the music stream while this activity is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
}
