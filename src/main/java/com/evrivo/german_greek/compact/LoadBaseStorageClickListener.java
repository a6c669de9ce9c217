/*
 * Storage button for LoadBase's steps: step 2 proceeds, step 3 shows the storage message and moves
 * to step 4, step 4 checks storage before starting load 4.
 */
package com.evrivo.german_greek.compact;

import android.os.Environment;
import android.view.View;

final class LoadBaseStorageClickListener implements View.OnClickListener {
	final LoadBase activity;
  
	LoadBaseStorageClickListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}
  
	@Override
	public final void onClick(View view)
	{
		switch(activity.step)
		{
		case 2:
			LoadBase.prepareAction(activity);
			activity.proceed();
			break;

		case 3:
			LoadBase.prepareAction(activity);
			activity.messageText.setText(activity.getString(R.string.load_storage_message));
			activity.step = 4;
			break;

		case 4:
			// Unmounted storage shows dialog 3; mounted storage without space per hasStorageSpace
			// shows dialog 4.
			if(Environment.getExternalStorageState().equals("mounted"))
			{
				if(LoadBase.hasStorageSpace(activity))
					activity.startLoad(4);
				else
					activity.showDialog(4);
			} else
			{
				activity.showDialog(3);
			}
			break;
		}
	}
}
