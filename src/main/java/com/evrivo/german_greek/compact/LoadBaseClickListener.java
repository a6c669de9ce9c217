/*
 * Forwards every click, whichever view it came from, to LoadBase.handleClick for the owning
 * activity.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class LoadBaseClickListener implements View.OnClickListener {
	final LoadBase activity;
  
	LoadBaseClickListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}
  
	@Override
	public final void onClick(View view)
	{
		LoadBase.handleClick(activity);
	}
}
