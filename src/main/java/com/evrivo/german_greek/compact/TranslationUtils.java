package com.evrivo.german_greek.compact;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Encoding helpers for article pages.
 */
public class TranslationUtils {
    /** The bitmap as PNG in Base64, for a data: URI. */
    static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the Base64 on one line, with no breaks inside the URI.
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }
}
