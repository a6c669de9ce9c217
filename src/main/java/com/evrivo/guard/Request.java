package com.evrivo.guard;

/**
 * A guard request: the server address that carries the serial number to check.
 */
public final class Request {
    /**
     * The full address, query included, sent as a GET by fetch.
     */
    final String url;

    Request(String url) {
        this.url = url;
    }
}
