/*
 * Keeps LoadBase's running total in step with the second part's check box.
 */
package com.evrivo.german_greek.compact;

import android.widget.CompoundButton;

final class LoadBaseSecondCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoadBase activity;

	LoadBaseSecondCheckListener(LoadBase loadbase) {
		super();
		activity = loadbase;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
	{
        // While updatingChecks is set, changes leave secondChecked and totalSize untouched.
        if(activity.updatingChecks)
            return;
        activity.secondChecked = isChecked;
        int sign;
        if(isChecked)
            sign = 1;
        else
            sign = -1;
        // add or subtract this part's size from the total
        activity.totalSize = activity.totalSize + sign * activity.secondSizes[0];
        activity.updateTotalSize();
        // The current option is selected again so it is re-evaluated against the new total.
        activity.selectOption(activity.selectedOption);
	}
}
