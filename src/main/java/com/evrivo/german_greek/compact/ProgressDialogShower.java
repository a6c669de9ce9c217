/*
 * Shows the task's progress dialog when run, skipping it if the activity is already finishing.
 */
package com.evrivo.german_greek.compact;

final class ProgressDialogShower implements Runnable {
	final BaseLoadTask task;

	ProgressDialogShower(BaseLoadTask baseloadtask) {
		super();
		task = baseloadtask;
	}

	@Override
	public final void run()
	{
		if(!task.launcher.activity.isFinishing())
			task.progressDialog.show();
	}
}
