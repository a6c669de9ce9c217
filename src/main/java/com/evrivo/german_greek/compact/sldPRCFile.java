/*
 * Reads resources from a .prc file on disk through a RandomAccessFile. open reads the whole entry
 * table once into arrays of ids, offsets and sizes, and records where each run of same-type
 * entries starts. getResource finds a run for the packed type code, scans its ids, then seeks to
 * the data and reads it. Error codes match sldPRCBundle: 515 not open, 516 missing or unreadable,
 * 517 close failure.
 */
package com.evrivo.german_greek.compact;

import com.evrivo.engine.HexUtils;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class sldPRCFile
    implements sldPRC
{
    private RandomAccessFile randomAccessFile;
    private String filePath;
    private File file;
    private long dataStart;
    private int resourceCount;
    private int typeCodes[];
    private int typeStarts[];
    private int ids[];
    private int offsets[];
    private int sizes[];
    private int fileLength;
    private boolean opened;

    /**
     * Moves the file pointer forward with seek; seeking past the end does not fail with
     * RandomAccessFile, so this always reports true.
     */
    private boolean skip( long count )
        throws IOException
    {
        randomAccessFile.seek( randomAccessFile.getFilePointer() + count );
        return true;
    }

    @Override
    public void close()
        throws sldExceptionResource
    {
        try
        {
            if( randomAccessFile != null )
                randomAccessFile.close();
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
        try
        {
            int typeIndex = 0;
            while( typeIndex < typeCodes.length ) 
            {
                // A type owns several runs when its entries are not adjacent. The loop continues
                // after a run without the id, so later runs of the same type are checked too.
                if( typeCodes[typeIndex] == typeCode )
                {
                    int first = typeStarts[typeIndex];
                    // A run ends where the next run starts, or at resourceCount for the last run.
                    int end = typeIndex >= typeCodes.length - 1 ? resourceCount : typeStarts[typeIndex + 1];
                    for( int entry = first; entry < end; entry++ )
                        if( ids[entry] == id )
                        {
                            // Offsets are counted from dataStart, which is the file pointer right
                            // after opening, i.e. the file start.
                            randomAccessFile.seek( dataStart );
                            skip( offsets[entry] );
                            if( sldresource != null )
                            {
                                sldresource.size = sizes[entry];
                                // A null resource only confirms that the entry exists. Otherwise
                                // data is reused when it is large enough, so it may be longer than
                                // size.
                                if( sldresource.data == null || sldresource.size > sldresource.data.length )
                                    sldresource.data = new byte[sldresource.size];
                                randomAccessFile.readFully( sldresource.data, 0, sizes[entry] );
                            }
                            return;
                        }

                }
                typeIndex++;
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
        // A '/' is added only when path lacks one, so "/sd" and "/sd/" with name "dict" both give
        // "/sd/dict.prc".
        filePath = ( path.endsWith( "/" ) ? path : path + "/" ) + name + ".prc";
        file = new File( filePath );
        try
        {
            randomAccessFile = new RandomAccessFile( file, "r" );
            fileLength = ( int )randomAccessFile.length();
            dataStart = randomAccessFile.getFilePointer();
            skip( 76L );
            resourceCount = HexUtils.readShortPrc( randomAccessFile );
            ids = new int[resourceCount];
            offsets = new int[resourceCount];
            sizes = new int[resourceCount];
            // entries are grouped by type; remember where each type's run starts
            ArrayList typeList = new ArrayList( 10 );
            ArrayList startList = new ArrayList( 10 );
            int previousType = -1;
            int index = 0;
            while( index < resourceCount ) 
            {
                int entryType = HexUtils.readIntPrc( randomAccessFile );
                // A new run starts at the first entry and at each type change; example: types
                // A,A,B,A give runs A at 0, B at 2 and A at 3.
                if( index == 0 || entryType != previousType )
                {
                    typeList.add( new Integer( entryType ) );
                    startList.add( Integer.valueOf( index ) );
                    previousType = entryType;
                }
                ids[index] = HexUtils.readShortPrc( randomAccessFile );
                offsets[index] = HexUtils.readIntPrc( randomAccessFile );
                // Each size is the next offset minus this one, and the last runs to the file end.
                // With offsets 100 and 250 in a 400-byte file, both sizes are 150, so entries must
                // be in offset order.
                if( index > 0 )
                    sizes[index - 1] = offsets[index] - offsets[index - 1];
                index++;
            }
            sizes[resourceCount - 1] = fileLength - offsets[resourceCount - 1];
            typeCodes = new int[typeList.size()];
            typeStarts = new int[typeList.size()];
            for( int n = 0; n < typeCodes.length; n++ )
            {
                typeCodes[n] = ( ( Integer )typeList.get( n ) ).intValue();
                typeStarts[n] = ( ( Integer )startList.get( n ) ).intValue();
            }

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
        // opened is set only when the table was read fully, so after a failed open getResource
        // throws 515.
        opened = true;
    }
}
