/*
 * Passes History changes on to the activity's adapter so the history list redraws.
 */
package com.evrivo.german_greek.compact;

final class HistoryChangeListener implements History.ChangeListener {
	final HistoryActivity activity;
	HistoryChangeListener(HistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onChanged()
	{
		activity.adapter.notifyDataSetChanged();
	}
}
