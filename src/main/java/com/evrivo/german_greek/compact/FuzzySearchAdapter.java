/*
 * Adp subclass wired to one FuzzySearch screen. Its three overrides hand the base adapter that
 * screen as the sound player, its search field as the edit text, and the dictionary held in
 * FuzzySearch's static field.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;
import android.widget.EditText;

final class FuzzySearchAdapter extends Adp
{
    final FuzzySearch fuzzySearch;

    FuzzySearchAdapter( FuzzySearch fuzzysearch, Context context )
    {
        super( context );
        fuzzySearch = fuzzysearch;
    }

    @Override
    protected final IPlaySound getSoundPlayer()
    {
        return fuzzySearch;
    }

    @Override
    protected final Dictionary getDictionary()
    {
        return FuzzySearch.dictionary;
    }

    @Override
    protected final EditText getEditText()
    {
        return fuzzySearch.searchText;
    }

}
