package com.evrivo.german_greek.compact;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one word-list row (R.layout.word_list_item); the sound button is disabled while its
 * sound loads.
 */
public class ViewHolderList {
    final TextView textView;
    final View soundButton;
    final View extraButton;
    final View flashIcon;
    /**
     * -1 until a sound is assigned to the row.
     */
    int soundIndex = -1;
    int position;

    public ViewHolderList(View row) {
        textView = (TextView) row.findViewById(R.id.word_text);
        soundButton = row.findViewById(R.id.word_sound);
        extraButton = row.findViewById(R.id.word_extra);
        flashIcon = row.findViewById(R.id.word_flash);
    }

    /** Shows the loading state. */
    final void repaint() {
        // A disabled button receives no clicks while the sound loads.
        soundButton.setEnabled(false);
    }

    /** Shows the row ready again after loading. */
    final void refresh() {
        // Each repaint needs a refresh, or the button stays disabled.
        soundButton.setEnabled(true);
    }
}
