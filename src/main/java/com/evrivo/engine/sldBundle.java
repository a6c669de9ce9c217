package com.evrivo.engine;

/**
 * The opened base file a decoder reads from.
 */
public class sldBundle {
    private final sldPRC prc;

    public sldBundle(sldPRC prc) {
        this.prc = prc;
    }

    public sldPRC getPRC() {
        return prc;
    }

    /**
     * Closes the PRC that every decoder opened on this bundle reads from.
     */
    public void close() throws sldExceptionResource {
        prc.close();
    }
}
