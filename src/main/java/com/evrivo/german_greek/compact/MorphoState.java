package com.evrivo.german_greek.compact;

import com.evrivo.morphology.WordForm;

/**
 * The base forms found for a typed word and the list position where their row goes.
 */
public final class MorphoState {
    final String word;
    final int position;
    final WordForm[] forms;
    final boolean hidden;

    /**
     * The forms array is stored as passed, not copied, so later changes by the caller show
     * through.
     */
    MorphoState(String word, int position, WordForm[] forms, boolean hidden) {
        this.word = word;
        this.position = position;
        this.forms = forms;
        this.hidden = hidden;
    }
}
