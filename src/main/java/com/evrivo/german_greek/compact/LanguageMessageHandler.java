/*
 * Turns the voice language tags delivered under "lang" in a message's bundle into a map from
 * language code to the first matching tag. It stores that map on ButtonSpeak and then refreshes
 * the button's visibility.
 */
package com.evrivo.german_greek.compact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

final class LanguageMessageHandler extends Handler
{
    final ButtonSpeak buttonSpeak;

    LanguageMessageHandler( ButtonSpeak speak )
    {
        super();
        buttonSpeak = speak;
    }

    @Override
    public final void handleMessage( Message msg )
    {
        super.handleMessage( msg );
        Bundle bundle = msg.getData();
        if( bundle != null )
        {
            ArrayList<String> languages = bundle.getStringArrayList( "lang" );
            if( languages != null )
            {
                HashMap hashmap = new HashMap();
                for( String lang : languages )
                {
                    // The code is the text before the first '-', and the first tag seen for a code
                    // wins. Three-letter codes other than cmn and yue are dropped. Example:
                    // ["de-DE","de-AT","cmn-CN"] gives {de=de-DE, zh=cmn-CN}.
                    String key = lang.split( "-" )[0];
                    if( key == null || hashmap.containsKey( key ) )
                        continue;
                    // Mandarin and Cantonese voices are registered under the generic Chinese code
                    if( key.length() == 2 )
                        hashmap.put( key, lang );
                    else if( ( key.equals( "cmn" ) || key.equals( "yue" ) ) && !hashmap.containsKey( "zh" ) )
                        hashmap.put( "zh", lang );
                }

                buttonSpeak.languageMap = hashmap;
            }
        }
        // Runs even when no bundle or list arrived, so updateVisibility is always called once per
        // message.
        buttonSpeak.updateVisibility();
    }
}
