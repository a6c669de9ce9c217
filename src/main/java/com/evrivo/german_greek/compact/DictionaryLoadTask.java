/*
 * Runnable that loads one part of a dictionary, chosen by index, through the dictionary's loader.
 * Any Exception is printed and swallowed rather than ending the thread with it.
 */
package com.evrivo.german_greek.compact;

final class DictionaryLoadTask
    implements Runnable
{
    final Dictionary dictionary;
    final int index;

    DictionaryLoadTask( Dictionary dict, int i )
    {
        dictionary = dict;
        index = i;
    }

    @Override
    public final void run()
    {
        try
        {
            dictionary.loader.load( index );
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
    }
}
