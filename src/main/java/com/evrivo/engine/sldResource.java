package com.evrivo.engine;

/**
 * Buffer of one PRC resource; size, not data.length, counts the valid bytes.
 */
public class sldResource {
    public int size;
    /**
     * May be longer than size; only the first size bytes are valid.
     */
    public byte[] data;
}
