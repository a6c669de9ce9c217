/*
 * Handler that runs on the given Looper and keeps a DictionaryProvider; it overrides nothing, so
 * messages get Handler's default handling.
 */
package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Looper;

final class ProviderHandler extends Handler
{
    final DictionaryProvider provider;

    public ProviderHandler( DictionaryProvider dictionaryprovider, Looper looper )
    {
        super( looper );
        provider = dictionaryprovider;
    }
}
