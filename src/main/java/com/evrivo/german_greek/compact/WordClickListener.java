/*
 * Opens the tapped word from the search result list. When the engine is filtered, the item's index
 * is turned into the full-dictionary index and written back into the item, which is then shown
 * through Utils.showWord.
 */
package com.evrivo.german_greek.compact;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.engine.IFilteredDictionary;

final class WordClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final FuzzySearch fuzzySearch;

    WordClickListener( FuzzySearch fuzzysearch )
    {
        fuzzySearch = fuzzysearch;
    }

    @Override
    public final void onItemClick( AdapterView adapterview, View view, int position, long id )
    {
        WordItem worditem = ( WordItem )fuzzySearch.adapter.getItem( position );
        if( worditem != null )
        {
            Dictionary dictionary = FuzzySearch.dictionary;
            int wordIndex = worditem.getWordIndex();
            int originalIndex;
            // a filtered list numbers words differently from the full dictionary
            if( dictionary.engine instanceof IFilteredDictionary )
            {
                originalIndex = ( ( IFilteredDictionary )dictionary.engine ).getOriginalWordId( wordIndex );
            } else
            {
                originalIndex = wordIndex;
            }
            // The converted index replaces the one stored in the item before showWord receives it;
            // a null item at that position is ignored.
            worditem.setWordIndex( originalIndex );
            Utils.showWord( fuzzySearch, worditem );
        }
    }
}
