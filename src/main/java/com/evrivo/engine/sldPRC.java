package com.evrivo.engine;

/**
 * A PRC container: resources addressed by a four-character type and a 16-bit id.
 */
public interface sldPRC {
    /**
     * Must succeed before getResource; failures come as sldExceptionResource.
     */
    void open(String path, String name) throws sldExceptionResource;

    void close() throws sldExceptionResource;

    /** Fills res with the resource's bytes (res.size valid bytes); throws 516 when there is none. */
    void getResource(sldResource res, String type, int id) throws sldExceptionResource;
}
