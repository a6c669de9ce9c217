package com.evrivo.german_greek.compact;

import android.widget.TextView;

/**
 * The title line of Start: the label of the current dictionary.
 */
final class TitleWindow {
    final Start start;
    private final TextView title;

    TitleWindow(Start start) {
        this.start = start;
        this.title = (TextView) start.findViewById(R.id.start_title);
        // The app name shows until a dictionary is shown.
        title.setText(R.string.app_name);
    }

    final void show(Dictionary dictionary) {
        title.setText(ResourseApp.getDictionaryLabel(start, dictionary.getInfo()));
    }
}
