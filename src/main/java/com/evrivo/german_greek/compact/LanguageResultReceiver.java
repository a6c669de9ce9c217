/*
 * Receives the result of a broadcast and takes the string list stored under resultKey in its
 * result extras. It passes that list to the handler as the "lang" entry of a prepared Message,
 * which LanguageMessageHandler reads.
 */
package com.evrivo.german_greek.compact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class LanguageResultReceiver extends BroadcastReceiver
{
    final ButtonSpeak buttonSpeak;
    final String resultKey;
    final Message message;
    final Handler handler;

    LanguageResultReceiver( ButtonSpeak buttonspeak, String key, Message msg, Handler target )
    {
        super();
        buttonSpeak = buttonspeak;
        resultKey = key;
        message = msg;
        handler = target;
    }

    @Override
    public final void onReceive( Context context, Intent intent )
    {
        Bundle bundle = getResultExtras( false );
        // With no result extras nothing is sent, so the handler does not run for that broadcast.
        if( bundle != null )
        {
            ArrayList<String> languages = bundle.getStringArrayList( resultKey );
            message.getData().putStringArrayList( "lang", languages );
            handler.sendMessage( message );
        }
    }
}
