/*
 * Loads the launcher's base while a progress dialog shows. onPreExecute builds the dialog and
 * posts ProgressDialogShower, at once or after 1000 ms. doInBackground stores the result handler,
 * then does one of three things: it launches LoadBase when an update is available and allowed, it
 * defers to Helper.requestGuard when a stored serial number's activation is stale, or it calls
 * loadData directly. loadData installs the start thread's result and sends message 1, or launches
 * LoadBase when the base is missing. progressDialog and showRunnable come from onPreExecute, so
 * dismissProgress relies on it having run.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.evrivo.guard.Helper;

final class BaseLoadTask extends AsyncTask {
	final Launcher launcher;
	/**
	 * Created with the task, so it binds to the constructing thread's looper; its message from
	 * Helper.requestGuard later runs loadData.
	 */
	private Handler loadHandler = new BaseLoadHandler(this);
	ProgressDialog progressDialog;
	private boolean delayed;
	private Runnable showRunnable;
	/**
	 * Set from params[0] in doInBackground; it receives message 1 once the launcher state is
	 * installed.
	 */
	private Handler resultHandler;

	public BaseLoadTask(Launcher launcher, boolean delayed) {
		super();
		this.launcher = launcher;
		this.delayed = delayed;
	}

	final void loadData() {
		launcher.startThread.waitForCompletion();
		if(!launcher.startThread.isBaseMissing())
		{
			launcher.setState(launcher.startThread.getResult());
			Message.obtain(resultHandler, 1).sendToTarget();
		} else
		{
			launchLoadBase();
		}
		// The dialog is dismissed on both paths, base found or LoadBase launched.
		dismissProgress();
	}

	private void launchLoadBase()
	{
		Intent intent = new Intent(launcher.activity, com.evrivo.german_greek.compact.LoadBase.class);
		// Request code 1 identifies this launch when the result returns to the launcher's
		// activity.
		launcher.activity.startActivityForResult(intent, 1);
	}

	private void dismissProgress()
	{
		// Removing the runnable first stops a delayed show from opening the dialog after it was
		// dismissed.
		launcher.getHandler().removeCallbacks(showRunnable);
		progressDialog.dismiss();
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
		resultHandler = ((Handler[])params)[0];
		UpdateBase updatebase = new UpdateBase(launcher.activity);
		if(updatebase.hasUpdate() && updatebase.isUpdateAllowed())
		{
			launcher.startThread.abort();
			launchLoadBase();
			dismissProgress();
		} else
		{
			Activity activity = launcher.activity;
			boolean flag;
			// flag is true only when neither resource flag is set; only then is the serial-number
			// age checked.
			if(!Utils.isFlagSet(activity, 0x7f05008f) && !Utils.isFlagSet(activity, 0x7f05008e))
				flag = true;
			else
				flag = false;
			if(flag)
			{
				boolean activationExpired = false;
				Activity context = launcher.activity;
				if(Start.getPrefs(context).getString("sn", null) != null)
				{
					// A missing lastActivation reads as 0, so with a serial number present the
					// elapsed time is the whole clock value and the check fires.
					long l = Start.getPrefs(context).getLong("lastActivation", 0L);
					// re-check the serial number after 90 days
					if(System.currentTimeMillis() - l > 7776000000L)
						activationExpired = true;
				}
				if(activationExpired)
				{
					String s = Start.getPrefs(launcher.activity).getString("sn", null);
					// loadData is not called here; it runs later, when a message reaches
					// loadHandler.
					Helper.requestGuard(launcher.activity, s, loadHandler);
				} else
				{
					loadData();
				}
			} else
			{
				loadData();
			}
		}
		// The result travels through resultHandler, not the return value.
		return null;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		ProgressDialog progressdialog = new ProgressDialog(launcher.activity);
		progressdialog.setTitle(null);
		progressdialog.setMessage(launcher.activity.getString(R.string.loading_base));
		progressdialog.setIndeterminate(true);
		progressDialog = progressdialog;
		showRunnable = new ProgressDialogShower(this);
		// With delayed true the dialog appears only if loading lasts over 1000 ms, because
		// dismissProgress removes the pending runnable first.
		launcher.getHandler().postDelayed(showRunnable, delayed ? 1000L : 0L);
	}
}
