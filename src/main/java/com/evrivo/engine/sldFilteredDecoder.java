package com.evrivo.engine;

/**
 * A search result: the matching headwords numbered from 0; getOriginalWordId gives an index in the full list.
 */
public class sldFilteredDecoder extends sldDecoder implements IFilteredDictionary {
    sldFilteredDecoder(sldDecoder source, int[] found) {
        super(source, found);
    }

    @Override
    public int getOriginalWordId(int filteredIndex) {
        // Constructed through source.orig, so this is a full-list index even for a result of a
        // result.
        return orig(filteredIndex);
    }
}
