package com.evrivo.engine;

/**
 * A dictionary that has a reverse direction.
 */
public interface IPairDictionary extends IDictionary {
    /**
     * sldDecoder returns null here for a base with only one direction.
     */
    IDictionary getPair();
}
