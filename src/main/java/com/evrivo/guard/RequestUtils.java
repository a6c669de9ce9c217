/*
 * Turns a serial number into a guard Request whose URL is the configured server address with a
 * check path segment and an sn query parameter.
 */
package com.evrivo.guard;

import android.content.Context;
import android.net.Uri;

import com.evrivo.german_greek.compact.R;

/**
 * Builds guard requests to the server named by R.string.guard_server_url.
 */
public final class RequestUtils {
    public static Request createRequest(Context context, String serialNumber) {
        // Uri.Builder percent-encodes the serial number as a query value.
        return new Request(Uri.parse(context.getString(R.string.guard_server_url)).buildUpon()
                .appendPath("check").appendQueryParameter("sn", serialNumber).build().toString());
    }
}
