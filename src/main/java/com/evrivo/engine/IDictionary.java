package com.evrivo.engine;

/**
 * A dictionary of the engine; its string manager defines the headword order.
 */
public interface IDictionary {
    /**
     * Its compare order is the order the headword lists are sorted in.
     */
    sldStr getStringManager();
}
