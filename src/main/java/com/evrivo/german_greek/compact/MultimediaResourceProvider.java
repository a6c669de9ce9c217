/*
 * Serves resources from the dictionary engine when the engine supports multimedia, splitting each
 * resource name into a type and a numeric id for getResourceInputStream. When the engine does not
 * support multimedia, or raises sldExceptionResource, null is returned. The MIME type is always
 * "image/jpg".
 */
package com.evrivo.german_greek.compact;

import com.evrivo.engine.IMultimediaDictionary;
import com.evrivo.engine.sldExceptionResource;

import java.io.InputStream;

final class MultimediaResourceProvider
    implements IResourceProvider
{
    final Dictionary dictionary;

    MultimediaResourceProvider( Dictionary dict )
    {
        this( dict, ( byte )0 );
    }

    private MultimediaResourceProvider( Dictionary dict, byte unused )
    {
        dictionary = dict;
    }

    @Override
    public final InputStream getInputStream( String name )
    {
        InputStream inputstream = null;
        if( dictionary.engine instanceof IMultimediaDictionary )
            try
            {
                IMultimediaDictionary multimedia = ( IMultimediaDictionary )dictionary.engine;
                // first four characters name the resource type, the rest is a hex id
                String type = name.substring( 0, 4 );
                // Example: "ABCD1f" gives type "ABCD" and id 31. Only sldExceptionResource is
                // caught, so a name shorter than four characters or with a non-hex rest throws out
                // of this method.
                int id = Integer.parseInt( name.substring( 4 ), 16 );
                inputstream = multimedia.getResourceInputStream( type, id );
            }
            catch( sldExceptionResource sldexceptionresource )
            {
                sldexceptionresource.printStackTrace();
            }
        return inputstream;
    }

    @Override
    public final String getMimeType()
    {
        return "image/jpg";
    }
}
