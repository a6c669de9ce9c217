package com.evrivo.german_greek.compact;

import android.app.Activity;

/**
 * Asks the download server whether it offers a newer base than the installed one; runs off the UI
 * thread (BaseLoadTask.doInBackground).
 */
final class UpdateBase {
	final Activity activity;

	UpdateBase(Activity activity) {
		super();
		this.activity = activity;
	}

	/** The installed version is the one LoadBase kept after its last download, 0 when none. */
	final boolean hasUpdate()
	{
		try {
			return LoadBase.versionOf(LoadBase.fetchList(activity)) > Start.getPrefs(activity).getInt("base.version", 0);
		} catch (Exception e) {
			// no answer from the server: the installed base stays
			return false;
		}
	}

	// allowed once the user has accepted loading: AcceptDialogOkListener stores "load.accepted"
	final boolean isUpdateAllowed()
	{
		return Start.getPrefs(activity).getBoolean("load.accepted", false);
	}
}
