// Stands in for the Google Play licensing library's AESObfuscator (the library is not served here).
package com.android.vending.licensing;

/**
 * Keeps the salt, package and device id that would key the stored licence data; nothing is stored.
 */
public class AESObfuscator {
    final String key;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        key = salt.length + ":" + applicationId + ":" + deviceId;
    }
}
