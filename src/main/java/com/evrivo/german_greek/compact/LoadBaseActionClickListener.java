/*
 * Action button for LoadBase's steps: step 2 calls showStart and sets step 1, step 3 shows
 * stepText and sets step 2, step 4 proceeds, any other step does nothing.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class LoadBaseActionClickListener implements View.OnClickListener {
	final LoadBase activity;

	LoadBaseActionClickListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}

	@Override
	public final void onClick(View view)
	{
		switch(activity.step)
		{
		default:
			break;

		case 2:
			activity.showStart();
			activity.step = 1;
			break;

		case 3:
			LoadBase.prepareAction(activity);
			activity.messageText.setText(activity.stepText);
			activity.step = 2;
			break;

		case 4:
			LoadBase.prepareAction(activity);
			activity.proceed();
			break;
		}
	}
}
