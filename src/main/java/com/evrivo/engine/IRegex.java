package com.evrivo.engine;

/**
 * Decides whether a headword (at index i) belongs to a result list.
 */
public interface IRegex {
    /**
     * word is a copy of the headword; i is its index in the searched list.
     */
    boolean wordFound(char[] word, int i);
}
