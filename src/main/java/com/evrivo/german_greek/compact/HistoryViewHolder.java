/*
 * Holds a history row's title and subtitle views for reuse by the adapter.
 */
package com.evrivo.german_greek.compact;

import android.widget.TextView;

final class HistoryViewHolder {
	final HistoryAdp adapter;
	TextView subtitle;
	TextView title;

	HistoryViewHolder(HistoryAdp adapter) {
		this.adapter = adapter;
	}
}
