/*
 * Back-space button on the search_button view. Instead of deleting one character, it removes
 * everything before the cursor of the FuzzySearch field, or the whole text when the field is not
 * focused.
 */
package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.widget.EditText;

final class ClearSelectionButton extends ButtonBackSpace
{
    final FuzzySearch fuzzySearch;

    ClearSelectionButton( FuzzySearch fuzzysearch, Activity activity, EditText edittext )
    {
        super( activity, R.id.search_button, edittext );
        fuzzySearch = fuzzysearch;
    }

    @Override
    protected final boolean backSpace()
    {
        int selectionEnd = fuzzySearch.searchText.getSelectionEnd();
        String text = fuzzySearch.searchText.getText().toString();
        // Example: "hello" with the cursor at 2 in a focused field becomes "llo". A cursor at 5
        // (the end), or no focus, clears the field. Empty text is left alone, and true is returned
        // in every case.
        if( !text.equals( "" ) )
        {
            // keep only the text after the cursor
            if( selectionEnd < text.length() && fuzzySearch.searchText.isFocused() )
                text = text.substring( selectionEnd );
            else
                text = "";
            fuzzySearch.searchText.setText( text );
        }
        return true;
    }
}
