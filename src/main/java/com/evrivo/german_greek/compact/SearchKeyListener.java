/*
 * On any printing key, replaces the whole search field with just that character and focuses the
 * field, so pressing 'a' gives "a". It returns false, leaving the key event unconsumed.
 */
package com.evrivo.german_greek.compact;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener
    implements android.view.View.OnKeyListener
{
    final FuzzySearch fuzzySearch;

    SearchKeyListener( FuzzySearch fuzzysearch )
    {
        fuzzySearch = fuzzysearch;
    }

    @Override
    public final boolean onKey( View view, int keyCode, KeyEvent keyevent )
    {
        if( keyevent.isPrintingKey() )
        {
            fuzzySearch.searchText.setText( String.valueOf( ( char )keyevent.getUnicodeChar() ) );
            fuzzySearch.searchText.requestFocus();
        }
        return false;
    }
}
