/*
 * Static accessors for fixed strings that SecurePrefs uses. Both seed methods return one constant
 * and all three charset methods return UTF-8, so the encrypt and decrypt pairs cannot drift apart.
 */
package app.push;

/**
 * Seeds, salts and charsets used by SecurePrefs. The encrypt and decrypt seeds must stay equal, or
 * stored values no longer read back.
 */
public class CryptoStrings {
    private static final String KEY_SEED = "applock.push.prefs.v1";
    private static final String CHARSET = "UTF-8";

    public static String encryptKeySeed() {
        return KEY_SEED;
    }

    public static String decryptKeySeed() {
        return KEY_SEED;
    }

    public static String encryptCharset() {
        return CHARSET;
    }

    public static String decryptCharset() {
        return CHARSET;
    }

    /**
     * keySalt and encodedKeySalt return different literals and are not interchangeable.
     */
    public static String keySalt() {
        return "#k9Lw2";
    }

    public static String encodedKeySalt() {
        return "#f4Qz7";
    }

    public static String encodedKeyCharset() {
        return CHARSET;
    }
}
