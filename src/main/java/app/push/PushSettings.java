/*
 * Reads and writes push-related settings, opening a new SecurePrefs instance for each call. Every
 * preference file name and entry key comes from a static helper here, so call sites name a helper
 * instead of a literal. Topics are stored as one joined string and split into an array on read.
 * The token, a caller-keyed string, boolean flags and a first-seen client time each sit under
 * their own key. Until load has run, getClientTime returns 0.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

// Preference file names and keys are assembled at runtime from encoded character arrays.
public class PushSettings {
    
    /**
     * Each of the four output characters is a constant minus, or XOR with, the matching stored
     * char. getToken uses the result as its default when no token is stored.
     */
    public static String tokenFallback() {
        char[] chars = {(char) 139, (char) 150, (char) 176, (char) 214};
        return String.valueOf(new char[]{
            (char) (-chars[0] + 249),
            (char) (-chars[1] + 267),
            (char) (-chars[2] + 284),
            (char) (chars[3] ^ 0xba)
        });
    }
    
    /**
     * Seventeen characters, each made by XOR with a constant, by subtracting the stored char from
     * a constant, or by dividing a constant by it. load and getClientTime both use this helper, so
     * they address the same entry.
     */
    public static String clientTimeKey() {
        char[] chars = {(char) 232, (char) 221, (char) 200, (char) 198, (char) 206, (char) 197,
            (char) 233, (char) 142, (char) 175, (char) 225, (char) 193, (char) 239,
            (char) 191, (char) 153, (char) 134, (char) 190, (char) 157};
        return String.valueOf(new char[]{
            (char) (chars[0] ^ 0x9c),
            (char) (24531 / chars[1]),
            (char) (chars[2] ^ 0xa3),
            (char) (19998 / chars[3]),
            (char) (-chars[4] + 316),
            (char) (8865 / chars[5]),
            (char) (27261 / chars[6]),
            (char) (-chars[7] + 254),
            (char) (-chars[8] + 275),
            (char) (21825 / chars[9]),
            (char) (-chars[10] + 309),
            (char) (-chars[11] + 340),
            (char) (8595 / chars[12]),
            (char) (-chars[13] + 269),
            (char) (14070 / chars[14]),
            (char) (20710 / chars[15]),
            (char) (chars[16] ^ 0xf8)
        });
    }
    
    /**
     * Names the file shared by load and getClientTime. Its eleven characters are computed with the
     * same three operations as the other helpers.
     */
    public static String clientTimePrefs() {
        char[] chars = {(char) 214, (char) 252, (char) 147, (char) 174, (char) 248, (char) 176,
            (char) 185, (char) 233, (char) 234, (char) 134, (char) 209};
        return String.valueOf(new char[]{
            (char) (-chars[0] + 322),
            (char) (chars[1] ^ 0x90),
            (char) (-chars[2] + 242),
            (char) (-chars[3] + 276),
            (char) (-chars[4] + 347),
            (char) (chars[5] ^ 0xdd),
            (char) (17575 / chars[6]),
            (char) (chars[7] ^ 0x8d),
            (char) (chars[8] ^ 0x8b),
            (char) (chars[9] ^ 0xf2),
            (char) (-chars[10] + 306)
        });
    }
    
    /**
     * One character made by integer division. saveTopics inserts it between consecutive topics.
     */
    public static String topicSeparator() {
        char[] chars = {(char) 169};
        return String.valueOf(new char[]{(char) (1521 / chars[0])});
    }
    
    /**
     * Returns a string with no characters, which getStringValue uses as its default for a missing
     * key.
     */
    public static String emptyDefault() {
        return String.valueOf(new char[0]);
    }
    
    /**
     * Names the file that getToken reads. Eleven characters, most of them a constant minus the
     * stored char and a few made by division.
     */
    public static String tokenPrefs() {
        char[] chars = {(char) 180, (char) 127, (char) 208, (char) 133, (char) 148, (char) 165, (char) 162,
            (char) 137, (char) 149, (char) 158, (char) 162};
        return String.valueOf(new char[]{
            (char) (19440 / chars[0]),
            (char) (-chars[1] + 235),
            (char) (19760 / chars[2]),
            (char) (-chars[3] + 235),
            (char) (-chars[4] + 247),
            (char) (-chars[5] + 274),
            (char) (-chars[6] + 257),
            (char) (-chars[7] + 237),
            (char) (14453 / chars[8]),
            (char) (-chars[9] + 274),
            (char) (-chars[10] + 259)
        });
    }
    
    /**
     * Reads the joined topic string from the primaryPrefs file under topicsKey. The emptiness
     * check is needed because splitting an empty string gives a one-element array holding an empty
     * string; with the check, a missing or empty value gives a zero-length array. split treats
     * topicSplitter's result as a regular expression and drops trailing empty pieces, so a value
     * ending in the separator loses that last empty entry.
     */
    public static String[] getTopics(Context context) {
        SecurePrefs store = new SecurePrefs(context, primaryPrefs());
        String raw = store.getString(
                topicsKey(),
                emptyPrefix());
        return TextUtils.isEmpty(raw) ? new String[0] : raw.split(topicSplitter());
    }
    
    /**
     * Names the file that saveTopics writes to. Its eleven characters mix XOR, subtraction from a
     * constant and integer division.
     */
    public static String topicsPrefs() {
        char[] chars = {(char) 218, (char) 194, (char) 200, (char) 150, (char) 230, (char) 232,
            (char) 250, (char) 167, (char) 175, (char) 155, (char) 207};
        return String.valueOf(new char[]{
            (char) (chars[0] ^ 0xb6),
            (char) (chars[1] ^ 0xae),
            (char) (19000 / chars[2]),
            (char) (-chars[3] + 252),
            (char) (-chars[4] + 329),
            (char) (25288 / chars[5]),
            (char) (chars[6] ^ 0xa5),
            (char) (-chars[7] + 267),
            (char) (-chars[8] + 272),
            (char) (-chars[9] + 271),
            (char) (chars[10] ^ 0xae)
        });
    }
    
    /**
     * Names the file that isEnabled reads. Eleven characters, computed by division, XOR or
     * subtraction, one per stored char.
     */
    public static String enabledPrefs() {
        char[] chars = {(char) 208, (char) 192, (char) 199, (char) 220, (char) 128, (char) 213,
            (char) 140, (char) 136, (char) 251, (char) 226, (char) 172};
        return String.valueOf(new char[]{
            (char) (22464 / chars[0]),
            (char) (20736 / chars[1]),
            (char) (18905 / chars[2]),
            (char) (-chars[3] + 322),
            (char) (chars[4] ^ 0xe3),
            (char) (chars[5] ^ 0xb8),
            (char) (-chars[6] + 235),
            (char) (13600 / chars[7]),
            (char) (24347 / chars[8]),
            (char) (26216 / chars[9]),
            (char) (chars[10] ^ 0xcd)
        });
    }
    
    /**
     * Starting value for the join in saveTopics. Because it has no characters, the first topic is
     * appended without a separator before it.
     */
    public static String emptyBuffer() {
        return String.valueOf(new char[0]);
    }
    
    /**
     * An eleven-character name computed like the other helpers. putString passes it as a
     * preference file name, not as an entry key.
     */
    public static String tokenKey() {
        char[] chars = {(char) 206, (char) 142, (char) 164, (char) 194, (char) 163, (char) 244,
            (char) 153, (char) 169, (char) 202, (char) 158, (char) 150};
        return String.valueOf(new char[]{
            (char) (-chars[0] + 314),
            (char) (15336 / chars[1]),
            (char) (15580 / chars[2]),
            (char) (0xa4 ^ chars[3]),
            (char) (16137 / chars[4]),
            (char) (26596 / chars[5]),
            (char) (-chars[6] + 248),
            (char) (chars[7] ^ 0xcd),
            (char) (chars[8] ^ 0xab),
            (char) (-chars[9] + 274),
            (char) (-chars[10] + 247)
        });
    }
    
    /**
     * The twenty-two-character entry key that getTopics reads. Each output character comes from
     * one stored char through XOR, subtraction from a constant or integer division.
     */
    public static String topicsKey() {
        char[] chars = {(char) 160, (char) 170, (char) 219, (char) 177, (char) 141, (char) 202,
            (char) 173, (char) 232, (char) 233, (char) 189, (char) 194, (char) 231,
            (char) 207, (char) 240, (char) 176, (char) 153, (char) 209, (char) 144,
            (char) 150, (char) 244, (char) 159, (char) 247};
        return String.valueOf(new char[]{
            (char) (-chars[0] + 277),
            (char) (-chars[1] + 285),
            (char) (chars[2] ^ 0xbe),
            (char) (20178 / chars[3]),
            (char) (chars[4] ^ 0xe9),
            (char) (chars[5] ^ 0xaf),
            (char) (17646 / chars[6]),
            (char) (chars[7] ^ 0x81),
            (char) (-chars[8] + 343),
            (char) (-chars[9] + 290),
            (char) (chars[10] ^ 0xa6),
            (char) (-chars[11] + 276),
            (char) (24012 / chars[12]),
            (char) (-chars[13] + 351),
            (char) (chars[14] ^ 0xc0),
            (char) (16065 / chars[15]),
            (char) (20691 / chars[16]),
            (char) (6480 / chars[17]),
            (char) (chars[18] ^ 0xfa),
            (char) (25620 / chars[19]),
            (char) (-chars[20] + 274),
            (char) (28652 / chars[21])
        });
    }
    
    /**
     * Returns the stored token, or tokenFallback's value when the tokenPrefs file has nothing
     * under tokenKeyName.
     */
    public static String getToken(Context context) {
        SecurePrefs store = new SecurePrefs(context, tokenPrefs());
        return store.getString(
                tokenKeyName(),
                tokenFallback());
    }
    
    /**
     * Reads an arbitrary key named by the caller from the secondaryPrefs file and returns
     * emptyDefault's value when that key is absent.
     */
    public static String getStringValue(Context context, String key) {
        SecurePrefs store = new SecurePrefs(context, secondaryPrefs());
        return store.getString(key, emptyDefault());
    }
    
    /**
     * Writes a key named by the caller into the file named by tokenKey. apply queues the write
     * instead of waiting for it.
     */
    public static void putString(Context context, String key, String value) {
        SecurePrefs store = new SecurePrefs(context, tokenKey());
        store.edit().putString(key, value).apply();
    }
    
    /**
     * Stores the boolean under flagKey in the flagPrefs file, replacing any earlier value.
     */
    public static void putFlag(Context context, boolean value) {
        SecurePrefs store = new SecurePrefs(context, flagPrefs());
        store.edit().putBoolean(flagKey(), value).apply();
    }
    
    /**
     * Joins the topics with topicSeparator, adding the separator only once the buffer already
     * holds text: for {a, b} the stored value is a, separator, b. Leading empty topics add
     * nothing, so {"", b} stores just b, and an empty array stores an empty string. A null array
     * throws NullPointerException at the loop.
     */
    public static void saveTopics(Context context, String[] topics) {
        SecurePrefs store = new SecurePrefs(context, topicsPrefs());
        String buffer = emptyBuffer();
        for (String topic : topics) {
            if (!TextUtils.isEmpty(buffer)) {
                buffer += topicSeparator();
            }
            buffer += topic;
        }
        store.edit().putString(topicsValueKey(), buffer).apply();
    }
    
    /**
     * Names the file that getTopics reads. Eleven characters, each from subtraction, division or
     * XOR on one stored char.
     */
    public static String primaryPrefs() {
        char[] chars = {(char) 254, (char) 181, (char) 143, (char) 134, (char) 134, (char) 253, (char) 242,
            (char) 232, (char) 136, (char) 205, (char) 255};
        return String.valueOf(new char[]{
            (char) (-chars[0] + 362),
            (char) (19548 / chars[1]),
            (char) (-chars[2] + 238),
            (char) (-chars[3] + 236),
            (char) (chars[4] ^ 0xe5),
            (char) (27577 / chars[5]),
            (char) (-chars[6] + 337),
            (char) (-chars[7] + 332),
            (char) (13192 / chars[8]),
            (char) (-chars[9] + 321),
            (char) (chars[10] ^ 0x9e)
        });
    }
    
    /**
     * Names the file that getStringValue reads. Eleven characters, computed mostly by integer
     * division and partly by XOR.
     */
    public static String secondaryPrefs() {
        char[] chars = {(char) 195, (char) 234, (char) 133, (char) 176, (char) 244, (char) 174,
            (char) 189, (char) 142, (char) 234, (char) 245, (char) 155};
        return String.valueOf(new char[]{
            (char) (-chars[0] + 303),
            (char) (chars[1] ^ 0x86),
            (char) (12635 / chars[2]),
            (char) (17952 / chars[3]),
            (char) (24156 / chars[4]),
            (char) (18966 / chars[5]),
            (char) (chars[6] ^ 0xe2),
            (char) (0xea ^ chars[7]),
            (char) (22698 / chars[8]),
            (char) (chars[9] ^ 0x81),
            (char) (15035 / chars[10])
        });
    }
    
    /**
     * One character made by integer division. getTopics passes it to split, which reads it as a
     * regular expression.
     */
    public static String topicSplitter() {
        char[] chars = {(char) 163};
        return String.valueOf(new char[]{(char) (1467 / chars[0])});
    }
    
    /**
     * Returns false when no value is stored under enabledKey in the enabledPrefs file.
     */
    public static boolean isEnabled(Context context) {
        SecurePrefs store = new SecurePrefs(context, enabledPrefs());
        return store.getBoolean(enabledKey(), false);
    }
    
    /**
     * The fifteen-character entry key that putFlag writes. Each character comes from division,
     * subtraction or XOR on one stored char.
     */
    public static String flagKey() {
        char[] chars = {(char) 129, (char) 197, (char) 225, (char) 198, (char) 162, (char) 154,
            (char) 185, (char) 237, (char) 202, (char) 173, (char) 131, (char) 196, (char) 138,
            (char) 225, (char) 189};
        return String.valueOf(new char[]{
            (char) (14964 / chars[0]),
            (char) (21867 / chars[1]),
            (char) (24075 / chars[2]),
            (char) (-chars[3] + 299),
            (char) (17820 / chars[4]),
            (char) (-chars[5] + 199),
            (char) (chars[6] ^ 0xd7),
            (char) (23937 / chars[7]),
            (char) (-chars[8] + 303),
            (char) (chars[9] ^ 0xc9),
            (char) (-chars[10] + 176),
            (char) (-chars[11] + 311),
            (char) (-chars[12] + 259),
            (char) (-chars[13] + 335),
            (char) (18711 / chars[14])
        });
    }
    
    /**
     * The fifteen-character entry key that isEnabled reads, built with the same three operations.
     */
    public static String enabledKey() {
        char[] chars = {(char) 220, (char) 255, (char) 234, (char) 133, (char) 157, (char) 254, (char) 182,
            (char) 205, (char) 165, (char) 232, (char) 196, (char) 227, (char) 235, (char) 239,
            (char) 165};
        return String.valueOf(new char[]{
            (char) (-chars[0] + 336),
            (char) (28305 / chars[1]),
            (char) (25038 / chars[2]),
            (char) (chars[3] ^ 0xe0),
            (char) (chars[4] ^ 0xf3),
            (char) (chars[5] ^ 0xd3),
            (char) (20020 / chars[6]),
            (char) (chars[7] ^ 0xa8),
            (char) (chars[8] ^ 0xc0),
            (char) (23200 / chars[9]),
            (char) (-chars[10] + 241),
            (char) (26105 / chars[11]),
            (char) (-chars[12] + 356),
            (char) (26290 / chars[13]),
            (char) (16335 / chars[14])
        });
    }
    
    /**
     * The default that getTopics passes for a missing topics entry. Its emptiness check then turns
     * this default into a zero-length array.
     */
    public static String emptyPrefix() {
        return String.valueOf(new char[0]);
    }
    
    /**
     * Stores the current time as the client time when none is stored yet, so getClientTime returns
     * the time the settings were first loaded.
     */
    public static void load(Context context) {
        SecurePrefs store = new SecurePrefs(context, clientTimePrefs());
        // 0 means no time is stored yet, so the first call records the current millis and later
        // calls leave the stored time unchanged. The write uses commit where the other writers
        // here use apply.
        if (store.getLong(clientTimeKey(), 0L) == 0L) {
            store.edit().putLong(clientTimeKey(), System.currentTimeMillis()).commit();
        }
    }
    
    /**
     * Returns 0 until load has stored a time.
     */
    public static long getClientTime(Context context) {
        SecurePrefs store = new SecurePrefs(context, clientTimePrefs());
        return store.getLong(clientTimeKey(), 0L);
    }
    
    /**
     * The five-character entry key under which getToken looks up the token.
     */
    public static String tokenKeyName() {
        char[] chars = {(char) 200, (char) 184, (char) 153, (char) 202, (char) 167};
        return String.valueOf(new char[]{
            (char) (-chars[0] + 316),
            (char) (20424 / chars[1]),
            (char) (chars[2] ^ 0xf2),
            (char) (-chars[3] + 303),
            (char) (18370 / chars[4])
        });
    }
    
    /**
     * Names the file that putFlag writes to. Eleven characters from division, XOR and subtraction.
     */
    public static String flagPrefs() {
        char[] chars = {(char) 146, (char) 192, (char) 172, (char) 255, (char) 232, (char) 127, (char) 248,
            (char) 242, (char) 131, (char) 210, (char) 156};
        return String.valueOf(new char[]{
            (char) (15768 / chars[0]),
            (char) (0xac ^ chars[1]),
            (char) (chars[2] ^ 0xf3),
            (char) (-chars[3] + 357),
            (char) (22968 / chars[4]),
            (char) (-chars[5] + 236),
            (char) (23560 / chars[6]),
            (char) (-chars[7] + 342),
            (char) (chars[8] ^ 0xe2),
            (char) (chars[9] ^ 0xa6),
            (char) (15132 / chars[10])
        });
    }
    
    /**
     * The twenty-two-character entry key that saveTopics writes the joined topic string under.
     */
    public static String topicsValueKey() {
        char[] chars = {(char) 249, (char) 210, (char) 213, (char) 158, (char) 150, (char) 239,
            (char) 182, (char) 151, (char) 235, (char) 160, (char) 141, (char) 138,
            (char) 225, (char) 145, (char) 149, (char) 184, (char) 139, (char) 170,
            (char) 162, (char) 227, (char) 178, (char) 189};
        return String.valueOf(new char[]{
            (char) (chars[0] ^ 0x8c),
            (char) (chars[1] ^ 0xa1),
            (char) (chars[2] ^ 0xb0),
            (char) (-chars[3] + 272),
            (char) (chars[4] ^ 0xf2),
            (char) (-chars[5] + 340),
            (char) (chars[6] ^ 0xd0),
            (char) (15855 / chars[7]),
            (char) (-chars[8] + 345),
            (char) (-chars[9] + 261),
            (char) (chars[10] ^ 0xe9),
            (char) (-chars[11] + 183),
            (char) (-chars[12] + 341),
            (char) (-chars[13] + 256),
            (char) (16688 / chars[14]),
            (char) (-chars[15] + 289),
            (char) (chars[16] ^ 0xe8),
            (char) (7650 / chars[17]),
            (char) (chars[18] ^ 0xce),
            (char) (23835 / chars[19]),
            (char) (-chars[20] + 293),
            (char) (chars[21] ^ 0xc9)
        });
    }
}
