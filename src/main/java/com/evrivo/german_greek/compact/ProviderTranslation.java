/*
 * Translation whose getDictionary looks up, on every call, the dictionary for ClientState's
 * current id through DictionaryProvider, rather than using the stored provider.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;

final class ProviderTranslation extends Translation
{
    final DictionaryProvider provider;

    public ProviderTranslation( DictionaryProvider dictionaryprovider, Context context )
    {
        super( context );
        provider = dictionaryprovider;
    }

    @Override
    protected final Dictionary getDictionary()
    {
        return DictionaryProvider.findDictionary( ClientState.getCurrentDictionaryId() );
    }
}
