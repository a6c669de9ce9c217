package com.evrivo.engine;

/**
 * The engine was called wrongly, e.g. with a word index outside the list.
 */
public class sldExceptionInternal extends sldException {
    public sldExceptionInternal(int code) {
        // sldDecoder throws this with 518 and 519.
        super(code);
    }
}
