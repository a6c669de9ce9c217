package com.evrivo.engine;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads the big-endian numbers of a PRC index.
 */
public class HexUtils {
    /**
     * DataInput reads big-endian, the byte order the PRC index stores its numbers in.
     */
    public static int readIntPrc(DataInput in) throws IOException {
        return in.readInt();
    }

    /** Unsigned, so ids up to 0xFFFF come back positive. */
    public static int readShortPrc(DataInput in) throws IOException {
        return in.readUnsignedShort();
    }
}
