/*
 * Reads each resource from its own asset file, named from the folder, the type, the id as four hex
 * digits and ".BIN". open only records the folder and ignores path, and close has nothing to
 * release. Errors: 515 when not open, 516 when the asset stream is null, 514 when reading fails.
 */
package com.evrivo.german_greek.compact;

import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;

import java.io.IOException;
import java.io.InputStream;

public class sldPRCJar
    implements sldPRC
{
    private boolean opened;
    private String folder;

    public sldPRCJar()
    {
        opened = false;
    }

    @Override
    public void close()
    {
    }

    @Override
    public void getResource( sldResource sldresource, String type, int id )
        throws sldExceptionResource
    {
        if( !opened )
            throw new sldExceptionResource( 515 );
        String name = folder + type;
        // The shifts 12, 8, 4 and 0 turn the low 16 bits of id into digits. Example: id 42, type
        // "ABCD" and name "dict" give "dict/ABCD002A.BIN".
        int shift = 16;
        // the id is appended as four upper-case hex digits
        do
        {
            shift -= 4;
            int digit = 0xf & id >> shift;
            if( digit < 10 )
                digit += '0';
            else
                digit = ( digit + 'A' ) - 10;
            name = name + ( char )digit;
        } while( shift != 0 );
        String assetName = name + ".BIN";
        InputStream inputstream = null;
        try
        {
            inputstream = ResourseApp.getStart().getAssets().open( assetName );
            if( inputstream == null )
            {
                if( sldresource != null )
                    sldresource.size = 0;
                throw new sldExceptionResource( 516 );
            }
            if( sldresource != null )
            {
                // The size comes from available() and must arrive in a single read call, otherwise
                // 514 is thrown; a null resource only checks that the asset opens.
                if( sldresource.data == null || inputstream.available() > sldresource.data.length )
                    sldresource.data = new byte[inputstream.available()];
                sldresource.size = inputstream.available();
                if( inputstream.read( sldresource.data, 0, sldresource.size ) != sldresource.size )
                    throw new sldExceptionResource( 514 );
            }
        }
        catch( IOException ioexception )
        {
            throw new sldExceptionResource( 514 );
        }
        finally
        {
            // The stream is closed on every path, including the exceptions thrown above.
            if( inputstream != null )
                try
                {
                    inputstream.close();
                }
                catch( IOException closeexception )
                {
                    closeexception.printStackTrace();
                }
        }
    }

    @Override
    public void open( String path, String name )
    {
        folder = name + "/";
        opened = true;
    }
}
