package com.evrivo.engine;

/**
 * A base resource could not be opened, found or read.
 */
public class sldExceptionResource extends sldException {
    public sldExceptionResource(int code) {
        // sldDecoder raises 515 with this when used unopened or after close.
        super(code);
    }
}
