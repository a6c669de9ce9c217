package com.evrivo.engine;

/**
 * Engine error with its numeric code (514 short read, 515 not opened, 516 not found or unreadable, 517 close failed,
 * 518 bad word index, 519 no listener).
 */
public class sldException extends Exception {
    /**
     * One of the numbers listed above.
     */
    public final int code;

    public sldException(int code) {
        super("engine error " + code);
        this.code = code;
    }
}
