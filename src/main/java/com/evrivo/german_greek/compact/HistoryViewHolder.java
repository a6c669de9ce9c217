package com.evrivo.german_greek.compact;

import android.widget.TextView;

/**
 * Caches a history row's title and subtitle views so rows are not looked up again.
 */
final class HistoryViewHolder {
	final HistoryAdp adapter;
	TextView subtitle;
	TextView title;

	/**
	 * The byte argument is ignored and only separates this constructor from the public one.
	 */
	private HistoryViewHolder(HistoryAdp adapter, byte marker) {
		this.adapter = adapter;
	}

	HistoryViewHolder(HistoryAdp adapter) {
		this(adapter, (byte) 0);
	}
}
