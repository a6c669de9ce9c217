package com.evrivo.german_greek.compact;

import java.io.InputStream;

/**
 * Source of the resources a ResourceServer serves; null stream when a resource is missing.
 */
public interface IResourceProvider {
    InputStream getInputStream(String name);

    /**
     * One MIME type for every resource this provider serves.
     */
    String getMimeType();
}
