// Stands in for the Google Play licensing library's LicenseCheckerCallback (the library is not served here).
package com.android.vending.licensing;

/**
 * Would receive the outcome of a licence check; the app declares the type but never starts a check.
 */
public interface LicenseCheckerCallback {
}
