/*
 * Adapts History to a list in reverse order, reusing row views through a holder kept in each
 * view's tag; the title is the item's display text and the subtitle is what follows it in the full
 * text.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * History rows, newest first: the word as the list shows it, and under it the rest of its text
 * after the tab.
 */
final class HistoryAdp extends BaseAdapter {
    private final LayoutInflater inflater;
    private final History history;

    HistoryAdp(Context context, History history) {
        inflater = LayoutInflater.from(context);
        this.history = history;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        // Reverses the order: with three items, position 0 reads history index 2, the newest.
        return history.get(history.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HistoryViewHolder holder;
        // A row is inflated and its text views looked up only once; recycled rows take the cached
        // holder from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.history_item, parent, false);
            holder = new HistoryViewHolder(this);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }
        WordItem item = (WordItem) getItem(position);
        String title = item.getDisplayText();
        holder.title.setText(title);
        // Skips the title and the one separator after it; min keeps the start within the text.
        // Text "Haus\tHäuser" with title "Haus" gives "Häuser", and a text equal to its title
        // gives an empty subtitle.
        holder.subtitle.setText(item.getText().substring(Math.min(title.length() + 1, item.getText().length())));
        return view;
    }
}
