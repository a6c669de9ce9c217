package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import java.io.File;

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

	/**
	 * The installed version is the one LoadBase kept after its last download, 0 when none; no base, or
	 * a Start whose update wizard was left: no update.
	 */
	final boolean hasUpdate()
	{
		// With no base installed there is nothing to update.
		if (!isInstalled(activity) || activity instanceof Start && ((Start) activity).keepBase)
			return false;
		try {
			// This is a network request, hence off the UI thread; any failure counts as no update.
			return LoadBase.versionOf(LoadBase.fetchList(activity)) > Start.getPrefs(activity).getInt("base.version", 0);
		} catch (Exception e) {
			// no answer from the server: the installed base stays
			return false;
		}
	}

	static boolean isInstalled(Activity activity)
	{
		return new File(Utils.getBaseDir(activity), StartThread.BASE_NAME + ".prc").exists();
	}

	// allowed once the user has accepted loading: AcceptDialogOkListener stores "load.accepted"
	final boolean isUpdateAllowed()
	{
		SharedPreferences prefs = Start.getPrefs(activity);
		// Once accepted, no dialog is shown again.
		if (prefs.getBoolean("load.accepted", false))
			return true;
		// not accepted yet: ask; a ticked box opens LoadBase from the next start on
		activity.runOnUiThread(() -> {
			CheckBox box = new CheckBox(activity);
			box.setText(R.string.load_accept);
			new AlertDialog.Builder(activity).setMessage(R.string.load_update).setView(box)
					.setPositiveButton(R.string.button_ok, new AcceptDialogOkListener(box, prefs, activity))
					.setOnCancelListener(new AcceptDialogCancelListener(activity)).show();
		});
		return false;
	}
}
