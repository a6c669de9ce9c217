/*
 * Search filter that accepts every word: wordFound returns true for any characters and any index,
 * so nothing is ever filtered out.
 */
package com.evrivo.german_greek.compact;

import com.evrivo.engine.IRegex;

final class AcceptAllRegex
    implements IRegex
{
    final Dictionary dictionary;

    AcceptAllRegex( Dictionary dict )
    {
        super();
        dictionary = dict;
    }

    @Override
    public final boolean wordFound( char word[], int i )
    {
        return true;
    }
}
