/*
 * Subclasses override the four hooks. A read goes key, then transformKey, then the stored string,
 * then decodeValue. A write sends the key through transformKey and the value through encodeValue.
 * Booleans and longs go through String.valueOf on the way in and are parsed on the way out. The
 * file name passes through encodeKey once, in the constructor.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file whose file name, keys and values pass through overridable hooks before
 * they reach the disk. Every value is kept as a string (encodeValue/decodeValue), so booleans and
 * longs are stored as their text. The base hooks change nothing.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    /**
     * encodeKey is called from this constructor, so an override runs before the subclass's own
     * fields are initialized and cannot rely on them.
     */
    public PrefsStore(Context context, String prefsFileName) {
        // The file name goes through encodeKey, entry keys through transformKey.
        prefs = context.getSharedPreferences(encodeKey(prefsFileName), Context.MODE_PRIVATE);
    }

    protected String encodeKey(String key) {
        return key;
    }

    protected String transformKey(String key) {
        return key;
    }

    protected String encodeValue(String value) {
        return value;
    }

    protected String decodeValue(String encodedValue) {
        return encodedValue;
    }

    /**
     * Returns defValue when the key is absent or its stored value cannot be decoded.
     */
    public String getString(String key, String defValue) {
        // The read uses a null default, so an absent key can be told apart from a stored value;
        // defValue is applied only afterwards.
        String stored = prefs.getString(transformKey(key), null);
        if (stored == null) {
            return defValue;
        }
        String value = decodeValue(stored);
        return value == null ? defValue : value;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        // parseBoolean gives true only for "true" in any letter case. Any other stored text, such
        // as "yes", reads as false, not as defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public long getLong(String key, long defValue) {
        String value = getString(key, null);
        // Long.parseLong throws NumberFormatException on text that is not a long, such as "abc"
        // written through putString; defValue covers only an absent or undecodable key.
        return value == null ? defValue : Long.parseLong(value);
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    /**
     * Collects changes and writes them together on apply (in the background) or commit (now).
     */
    public class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * A null value removes the key.
         */
        public Editor putString(String key, String value) {
            if (value == null) {
                // Removing the key rather than storing null keeps getString's null check meaning
                // "absent".
                editor.remove(transformKey(key));
            } else {
                editor.putString(transformKey(key), encodeValue(value));
            }
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            // String.valueOf(true) is "true", which getBoolean parses back; putLong(5) likewise
            // stores "5".
            return putString(key, String.valueOf(value));
        }

        public Editor putLong(String key, long value) {
            return putString(key, String.valueOf(value));
        }

        public void apply() {
            editor.apply();
        }

        public boolean commit() {
            // Writes synchronously and returns false when the values could not be written to
            // storage.
            return editor.commit();
        }
    }
}
