/*
 * When the search dialog is cancelled, this interrupts the FuzzySearch thread if one exists.
 * interrupt only signals that thread and does not wait for it to finish.
 */
package com.evrivo.german_greek.compact;

import android.content.DialogInterface;

final class SearchCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    final FuzzySearch fuzzySearch;

    SearchCancelListener( FuzzySearch fuzzysearch )
    {
        fuzzySearch = fuzzysearch;
    }

    @Override
    public final void onCancel( DialogInterface dialoginterface )
    {
        if( fuzzySearch.searchThread != null )
            fuzzySearch.searchThread.interrupt();
    }
}
