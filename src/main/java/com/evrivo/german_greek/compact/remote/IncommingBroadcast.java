/*
 * Answers a manager discovery broadcast with this package name, aborting it so later receivers of
 * an ordered broadcast don't also answer.
 */
package com.evrivo.german_greek.compact.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IncommingBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!getAbortBroadcast()) {
			abortBroadcast();
			context.sendBroadcast(new Intent("com.paragon.evrivo.action.RECEIVE_MANAGER").putExtra("manager", "com.evrivo.german_greek.compact"));
		}
	}
}
