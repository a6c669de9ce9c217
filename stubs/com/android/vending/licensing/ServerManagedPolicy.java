// Stands in for the Google Play licensing library's ServerManagedPolicy (the library is not served here).
package com.android.vending.licensing;

import android.content.Context;

/**
 * A policy that has never received a licensed answer, so it never allows access.
 */
public class ServerManagedPolicy {
    final AESObfuscator obfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.obfuscator = obfuscator;
    }

    /**
     * Always false here, while the library allows access after a licensed response.
     */
    public boolean allowAccess() {
        return false;
    }
}
