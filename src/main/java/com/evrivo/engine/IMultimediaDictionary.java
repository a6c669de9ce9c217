package com.evrivo.engine;

import java.io.InputStream;

/**
 * A dictionary that serves resources (images) by type and id.
 */
public interface IMultimediaDictionary {
    /**
     * type is a four-character PRC type and id its resource id.
     */
    InputStream getResourceInputStream(String type, int id) throws sldExceptionResource;
}
