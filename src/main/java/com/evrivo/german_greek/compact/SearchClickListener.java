/*
 * On a button click, starts a fuzzy search with the search field's text and the clicked view's id.
 * Text that is empty or only whitespace starts nothing, while other text is passed untrimmed.
 */
package com.evrivo.german_greek.compact;

import android.view.View;

final class SearchClickListener
    implements android.view.View.OnClickListener
{
    final FuzzySearch fuzzySearch;

    SearchClickListener( FuzzySearch fuzzysearch )
    {
        fuzzySearch = fuzzysearch;
    }

    @Override
    public final void onClick( View view )
    {
        String text = fuzzySearch.searchText.getText().toString();
        if( !text.trim().equals( "" ) )
            fuzzySearch.startSearch( text, view.getId() );
    }
}
