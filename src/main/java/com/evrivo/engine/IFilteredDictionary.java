package com.evrivo.engine;

/**
 * A result list; its indexes map back to the full dictionary's.
 */
public interface IFilteredDictionary {
    /**
     * Maps an index in this result list to the full list's index.
     */
    int getOriginalWordId(int filteredIndex);
}
