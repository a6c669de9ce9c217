package com.evrivo.german_greek.compact;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

/**
 * Searches the current dictionary with a pattern ("abc*" prefix, "a?c" one character), or for the
 * headwords near a misspelt word, off the UI thread and lists the matches; a tapped match opens its
 * translation.
 */
public class FuzzySearch extends BaseActivity {
    /** The list the adapter shows, shared by all instances: the last search's matches. */
    static Dictionary dictionary;
    /** The last completed search; null until one has run. */
    static Dictionary results;
    EditText searchText;
    FuzzySearchAdapter adapter;
    Handler searchHandler;
    Handler notifyHandler;
    Thread searchThread;
    private ProgressDialog progress;

    @Override
    protected void onCreate(android.os.Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.fuzzy_search);
        launcher = Launcher.getInstance();
        searchText = (EditText) findViewById(R.id.searchText);
        adapter = new FuzzySearchAdapter(this, this);
        searchHandler = new FuzzySearchHandler(this);
        // what 14: the search is over, so its progress goes.
        notifyHandler = new Handler(Looper.getMainLooper(), message -> {
            progress.dismiss();
            return true;
        });
        new ClearSelectionButton(this, this, searchText);
        findViewById(R.id.fuzzy_go).setOnClickListener(new SearchClickListener(this));
        getListView().setOnKeyListener(new SearchKeyListener(this));
        getListView().setOnItemClickListener(new WordClickListener(this));
        // The adapter is set only once a search has completed, e.g. when the screen is created
        // again.
        if (results != null)
            setListAdapter(adapter);
    }

    final void startSearch(String pattern, int id) {
        progress = ProgressDialog.show(this, null, getString(R.string.fuzzy_progress), true, true,
                new SearchCancelListener(this));
        // runSearch checks this thread's interrupt flag before storing its matches.
        searchThread = new Thread(new FuzzySearchTask(this, pattern, id));
        searchThread.start();
    }

    /**
     * Runs on searchThread; a cancelled search keeps the previous matches. index is the id of the
     * clicked search button; the one button searches the current dictionary.
     */
    static void runSearch(FuzzySearch search, String pattern, int index) {
        Dictionary current = search.launcher.getCurrentDictionary();
        // The pattern is trimmed, so " ab*" and "ab*" search the same. index does not change which
        // dictionary is searched.
        Dictionary found = current.search(pattern.trim(), new AcceptAllRegex(current));
        // Both statics are written only here, on the search thread, and only together.
        if (!Thread.currentThread().isInterrupted())
            results = dictionary = found;
    }
}
