/*
 * When this button becomes checked it enables Next and selects option 2; the unchecked event is
 * ignored.
 */
package com.evrivo.german_greek.compact;

import android.widget.CompoundButton;

final class LoadBaseOption2Listener implements CompoundButton.OnCheckedChangeListener {
	final LoadBase activity;

	LoadBaseOption2Listener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
	{
		if(isChecked)
		{
			activity.nextButton.setEnabled(true);
			activity.selectOption(2);
		}
	}
}
