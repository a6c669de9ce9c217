// Stands in for the Google Play licensing library's LicenseChecker (the library is not served here).
package com.android.vending.licensing;

import android.content.Context;

/**
 * Holds the policy it would consult; there is no licensing server, so the policy is never updated.
 */
public class LicenseChecker {
    final ServerManagedPolicy policy;

    /**
     * publicKey is ignored here, while the library decodes it and throws IllegalArgumentException
     * when it is invalid.
     */
    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
        this.policy = policy;
    }
}
