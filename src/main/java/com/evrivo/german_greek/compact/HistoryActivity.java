/*
 * Shows the shared History through HistoryAdp and listens for its changes from onCreate until
 * onDestroy; a tapped row's item goes to ClientState before TranslateActivity starts.
 */
package com.evrivo.german_greek.compact;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

/**
 * Lists the words opened in this process, newest first; a tapped row opens its word again.
 */
public class HistoryActivity extends ListActivity {
    HistoryAdp adapter;
    private History history;
    private HistoryChangeListener listener;

    @Override
    protected void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        // Requested before setListAdapter, which installs the list content; a window feature
        // requested after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        history = ResourseApp.getInstance().getHistory();
        adapter = new HistoryAdp(this, history);
        setListAdapter(adapter);
        history.addChangeListener(listener = new HistoryChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the History from holding and notifying this activity once it is
        // destroyed.
        history.removeChangeListener(listener);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The adapter already maps the position to the newest-first order, so this is the word
        // shown on the tapped row.
        ClientState.setSelectedItem((WordItem) adapter.getItem(position));
        startActivity(new Intent(this, TranslateActivity.class));
    }
}
