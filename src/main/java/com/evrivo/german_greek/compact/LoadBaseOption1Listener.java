/*
 * When this button becomes checked it enables Next and selects option 1; the unchecked event is
 * ignored.
 */
package com.evrivo.german_greek.compact;

import android.widget.CompoundButton;

final class LoadBaseOption1Listener implements CompoundButton.OnCheckedChangeListener {
	final LoadBase activity;

	LoadBaseOption1Listener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
	{
		if(isChecked)
		{
			activity.nextButton.setEnabled(true);
			activity.selectOption(1);
		}
	}
}
