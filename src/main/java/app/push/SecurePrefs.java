/*
 * Extends PrefsStore with encoding hooks. Entry keys become hex digests of the key plus a salt,
 * and values are encrypted with AesCipher and wrapped in Base64 on the way in, then unwrapped and
 * decrypted on the way out. Each call builds a new cipher from a digest of a seed string.
 */
package app.push;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class SecurePrefs extends PrefsStore {
	public SecurePrefs(Context context, String prefsFileName) {
        super(context, prefsFileName);
    }

	@Override
	protected String decodeValue(String encodedValue) {
        AesCipher cipher = new AesCipher(DigestUtil
                .hashDefault(CryptoStrings.decryptKeySeed()));
        // Any Base64 or decryption failure prints the stack trace and returns null instead of
        // throwing.
        try {
            byte[] decryptedData = cipher.decrypt(CodecUtil.decodeBase64(encodedValue
                    .getBytes()));
            return new String(decryptedData, CryptoStrings.decryptCharset());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}

	@Override
	protected String transformKey(String key) {
        // The digest is deterministic, so the same key always maps to the same stored name.
        return CodecUtil.toHex(DigestUtil.hashDefault(key
                + CryptoStrings.keySalt()));
	}

	@Override
	protected String encodeValue(String value) {
        AesCipher cipher = new AesCipher(DigestUtil
                .hashDefault(CryptoStrings.encryptKeySeed()));
        // A null value throws inside the try, so it also yields null.
        try {
            byte[] encryptedData = cipher.encrypt(value.getBytes());
            return new String(CodecUtil.encodeBase64(encryptedData),
                    CryptoStrings.encryptCharset());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}

	@Override
	protected String encodeKey(String key) {
        try {
            // Uses hashAlternate and a different salt from transformKey, so the two key mappings
            // give different results for the same key.
            String hashedKey = CodecUtil.toHex(DigestUtil
                    .hashAlternate(key + CryptoStrings.encodedKeySalt()));

            return new String(hashedKey.getBytes(),
                    CryptoStrings.encodedKeyCharset());
        } catch (UnsupportedEncodingException ueex) {
            return null;
        }
	}
}
