/*
 * Back button: hides the details panel, shows the main panel and resets the step to 1 without
 * calling showStart.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class LoadBaseBackListener implements View.OnClickListener {
	final LoadBase activity;

	LoadBaseBackListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}

	@Override
	public final void onClick(View view)
	{
		activity.detailsLayout.setVisibility(View.GONE);
		activity.mainLayout.setVisibility(View.VISIBLE);
		activity.step = 1;
	}
}
