package com.evrivo.morphology;

/**
 * One base form of a word with the names of the forms that lead to it.
 */
public class WordForm {
    public String word;
    /**
     * Each name appears once for its base form; JNIMorphoData drops repeats.
     */
    public String[] formNames;
}
