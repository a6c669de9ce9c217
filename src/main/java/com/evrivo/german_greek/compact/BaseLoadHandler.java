/*
 * Every message, whatever its what code, runs loadData on the thread whose looper this handler was
 * created on.
 */
package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Message;

final class BaseLoadHandler extends Handler {
	final BaseLoadTask task;

	BaseLoadHandler(BaseLoadTask baseloadtask) {
		super();
		task = baseloadtask;
	}

	@Override
	public final void handleMessage(Message message)
	{
		task.loadData();
	}
}
