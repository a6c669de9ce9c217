/*
 * Reads resources from a .prc file in the app's assets. open reads the resource count from the
 * header and marks the stream start. getResource scans the entries (type, id, offset) from the
 * start for a match and derives the size from the next entry's offset, then rewinds and skips to
 * the data. Errors become sldExceptionResource codes: 515 when not open, 516 when missing or
 * unreadable, 517 when closing fails.
 */
package com.evrivo.german_greek.compact;

import com.evrivo.engine.HexUtils;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class sldPRCBundle
    implements sldPRC
{
    private DataInputStream dataStream;
    private InputStream inputStream;
    private int resourceCount;
    private int totalSize;
    private String fileName;
    private boolean opened;

    /**
     * Skips exactly count bytes, looping because skip may skip fewer; returns false when one skip
     * makes no progress, which callers report as 516.
     */
    private static boolean skipFully( InputStream inputstream, long count )
        throws IOException
    {
        long skipped = 0;
        long step;
        do
        {
            step = inputstream.skip( count - skipped );
            if( step == 0 )
                return false;
            skipped += step;
        } while( skipped < count );
        return true;
    }

    /**
     * Reads length bytes into buffer in chunks of at most 1024, returning false if the stream ends
     * before length bytes arrive.
     */
    private static boolean readFully( byte buffer[], InputStream inputstream, int length )
        throws IOException
    {
        int total = 0;
        do
        {
            int read = inputstream.read( buffer, total, Math.min( length - total, 1024 ) );
            if( read != -1 )
            {
                total += read;
                if( total < length )
                    continue;
            }
            return total == length;
        } while( true );
    }

    @Override
    public void close()
        throws sldExceptionResource
    {
        if( dataStream != null )
            try
            {
                dataStream.close();
            }
            catch( IOException ioexception )
            {
                throw new sldExceptionResource( 517 );
            }
    }

    @Override
    public void getResource( sldResource sldresource, String type, int id )
        throws sldExceptionResource
    {
        if( !opened )
            throw new sldExceptionResource( 515 );
        // the four type characters packed big-endian into an int
        int typeCode = ( ( type.charAt( 3 ) & 0xff ) + ( ( type.charAt( 0 ) & 0xff ) << 24 ) + ( ( type.charAt( 1 ) & 0xff ) << 16 ) + ( ( type.charAt( 2 ) & 0xff ) << 8 ) );
        // Example: "ABCD" packs to 0x41424344; only the low byte of each character counts.
        try
        {
            // Each lookup resets to the mark set in open and skips the header plus the count after
            // it, landing on the first entry; the entries are then scanned in order.
            dataStream.reset();
            if( !skipFully( dataStream, 78L ) )
                throw new sldExceptionResource( 516 );
            int index = 0;
            while( index < resourceCount ) 
            {
                int entryType = HexUtils.readIntPrc( dataStream );
                int entryId = HexUtils.readShortPrc( dataStream );
                int offset = HexUtils.readIntPrc( dataStream );
                if( entryType == typeCode && entryId == id )
                {
                    int size;
                    // Example: a match at offset 100 whose next entry starts at 250 is 150 bytes
                    // long, and the last entry runs to totalSize, so entries must be in offset
                    // order.
                    if( index < resourceCount - 1 )
                    {
                        // size is the distance to the next entry's offset
                        HexUtils.readIntPrc( dataStream );
                        HexUtils.readShortPrc( dataStream );
                        size = HexUtils.readIntPrc( dataStream ) - offset;
                    } else
                    {
                        size = totalSize - offset;
                    }
                    // Offsets count from the file start, so the stream returns to the mark before
                    // skipping to the data.
                    dataStream.reset();
                    if( !skipFully( dataStream, offset ) )
                        throw new sldExceptionResource( 516 );
                    // A null resource only confirms that the entry exists. Otherwise data is
                    // reused when it is large enough, so it may be longer than size.
                    if( sldresource != null )
                    {
                        sldresource.size = size;
                        if( sldresource.data == null || sldresource.size > sldresource.data.length )
                            sldresource.data = new byte[sldresource.size];
                        if( !readFully( sldresource.data, dataStream, size ) )
                            throw new sldExceptionResource( 516 );
                    }
                    return;
                }
                index++;
            }
        }
        catch( IOException ioexception )
        {
            ioexception.printStackTrace();
        }
        throw new sldExceptionResource( 516 );
    }

    @Override
    public void open( String path, String name )
        throws sldExceptionResource
    {
        fileName = name + ".prc";
        try
        {
            inputStream = ResourseApp.getStart().getAssets().open( fileName );
            dataStream = new DataInputStream( inputStream );
            // totalSize is read from available() before any read and marks the end of the last
            // resource. Using that size as the mark limit lets reset reach byte 0 from anywhere in
            // the file.
            totalSize = dataStream.available();
            dataStream.mark( totalSize );
            if( !skipFully( dataStream, 76L ) )
                throw new sldExceptionResource( 516 );
            resourceCount = HexUtils.readShortPrc( dataStream );
        }
        catch( SecurityException securityexception )
        {
            securityexception.printStackTrace();
            throw new sldExceptionResource( 516 );
        }
        catch( IOException ioexception )
        {
            ioexception.printStackTrace();
            throw new sldExceptionResource( 516 );
        }
        opened = true;
    }
}
