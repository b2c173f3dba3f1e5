/*
 * Throttles an action using state kept in a SecurePrefs file: a wait after the last allowed check,
 * a separate wait after a recorded use, and a cap on uses per calendar day. isAllowed reads the
 * last allowed time, a flag, the stored day and the daily count. On success it stores the current
 * time and day and clears the flag. recordUse raises the daily count and sets the flag, so the
 * next check waits windowMillis instead of intervalMillis. recordUse changes state only when the
 * stored day is today, and that day is written by isAllowed. Every key starts with keyPrefix, and
 * the static methods rebuild the date pattern, zone id, key suffixes and message texts from fixed
 * char tables on every call.
 */
package app.push;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds only configuration, while all changing state lives in prefs, so two instances with the
 * same prefsName and keyPrefix read and change the same counters.
 */
public class RateLimiter2 {
    /**
     * Used only to open SecurePrefs inside each call; no prefs handle is kept between calls.
     */
    private final Context context;
    /**
     * Starts every stored key and every built message, so limiters with different prefixes keep
     * separate state in the same file.
     */
    private final String keyPrefix;
    /**
     * Name of the prefs file handed to SecurePrefs on each call.
     */
    private final String prefsName;
    /**
     * Cooldown in milliseconds, applied when the flag is clear and measured from the last allowed
     * time.
     */
    private final long intervalMillis;
    /**
     * Cooldown in milliseconds, applied instead of intervalMillis while the flag that recordUse
     * sets is true.
     */
    private final long windowMillis;
    /**
     * Daily cap. Once today's stored count reaches it, isAllowed denies until the day string
     * changes. A value of 0 or less denies every check that gets past the cooldown.
     */
    private final int maxCount;

    /**
     * Stores the arguments as given, with no range checks. The argument order puts prefsName
     * before keyPrefix, the reverse of the field assignments below.
     */
    public RateLimiter2(Context context, String prefsName, String keyPrefix, long intervalMillis, long windowMillis, int maxCount) {
        this.context = context;
        this.keyPrefix = keyPrefix;
        this.prefsName = prefsName;
        this.intervalMillis = intervalMillis;
        this.windowMillis = windowMillis;
        this.maxCount = maxCount;
    }

    // Encoded text constants, decoded at runtime.

    public static String emptyString() {
        // Built from a zero-length char array; isAllowed passes it as the default for the
        // stored-date lookup.
        return String.valueOf(new char[0]);
    }

    /**
     * Same construction as emptyString; recordUse uses this one as its stored-date default.
     */
    public static String emptyDefault() {
        return String.valueOf(new char[0]);
    }

    /**
     * Each text method here combines a fixed char table element by element, by XOR, by subtraction
     * from a constant or by dividing a constant, and returns the results as a string. This one
     * supplies the SimpleDateFormat pattern for today(). If its output changes, stored day strings
     * stop matching, so every limiter's daily count reads as 0.
     */
    public static String datePattern() {
        char[] cs = {(char) 209, (char) 134, (char) 154, (char) 148, (char) 187, (char) 208, (char) 145, (char) 186,
                (char) 238, (char) 226};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xa8), (char) (cs[1] ^ 0xff), (char) (-cs[2] + 275),
                (char) (cs[3] ^ 0xed), (char) (8415 / cs[4]), (char) (-cs[5] + 285), (char) (11165 / cs[6]),
                (char) (cs[7] ^ 0x97), (char) (cs[8] ^ 0x8a), (char) (cs[9] ^ 0x86)});
    }

    /**
     * Supplies the zone id for today(), which fixes where the day boundary falls regardless of the
     * device's default zone. TimeZone.getTimeZone falls back to GMT for an id it does not
     * recognise.
     */
    public static String timeZoneId() {
        char[] cs = {(char) 215, (char) 229, (char) 135};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0x90), (char) (17633 / cs[1]), (char) (-cs[2] + 219)});
    }

    /**
     * Suffix that lastTimeKey() appends to keyPrefix to name the key holding the last allowed
     * time.
     */
    public static String lastTimeSuffix() {
        char[] cs = {(char) 133, (char) 249, (char) 241, (char) 166, (char) 221, (char) 232, (char) 202, (char) 144};
        return String.valueOf(new char[]{(char) (12635 / cs[0]), (char) (23655 / cs[1]), (char) (cs[2] ^ 0x83),
                (char) (-cs[3] + 268), (char) (-cs[4] + 320), (char) (22040 / cs[5]), (char) (0xa6 ^ cs[6]),
                (char) (-cs[7] + 260)});
    }

    /**
     * Suffix that countKey() appends to keyPrefix for the daily count.
     */
    public static String countKeySuffix() {
        char[] cs = {(char) 194, (char) 184, (char) 168, (char) 188, (char) 136, (char) 182, (char) 200, (char) 228};
        return String.valueOf(new char[]{(char) (-cs[0] + 289), (char) (-cs[1] + 279), (char) (19152 / cs[2]),
                (char) (-cs[3] + 290), (char) (cs[4] ^ 0xeb), (char) (17290 / cs[5]), (char) (cs[6] ^ 0xac),
                (char) (cs[7] ^ 0x87)});
    }

    /**
     * Suffix that dateKey() appends to keyPrefix for the stored day string.
     */
    public static String dateKeySuffix() {
        char[] cs = {(char) 235, (char) 173, (char) 194, (char) 128, (char) 135, (char) 221, (char) 227, (char) 224};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xb4), (char) (16435 / cs[1]), (char) (cs[2] ^ 0xb0),
                (char) (-cs[3] + 230), (char) (13365 / cs[4]), (char) (20995 / cs[5]), (char) (-cs[6] + 327),
                (char) (cs[7] ^ 0x94)});
    }

    /**
     * Message text that recordUse appends after keyPrefix in the branch where the stored day
     * differs from today and nothing is written.
     */
    public static String firstRunMessage() {
        char[] cs = {(char) 251, (char) 145, (char) 206, (char) 215, (char) 205, (char) 165, (char) 194, (char) 224,
                (char) 147, (char) 166, (char) 203, (char) 141, (char) 187, (char) 165, (char) 178, (char) 230,
                (char) 228, (char) 248, (char) 166, (char) 166, (char) 153, (char) 212};
        return String.valueOf(new char[]{(char) (14558 / cs[0]), (char) (-cs[1] + 177), (char) (cs[2] ^ 0xad),
                (char) (cs[3] ^ 0xb8), (char) (-cs[4] + 314), (char) (cs[5] ^ 0xc8), (char) (-cs[6] + 299),
                (char) (cs[7] ^ 0x94), (char) (cs[8] ^ 0xc0), (char) (19422 / cs[9]), (char) (20097 / cs[10]),
                (char) (13959 / cs[11]), (char) (18887 / cs[12]), (char) (18975 / cs[13]), (char) (-cs[14] + 293),
                (char) (7360 / cs[15]), (char) (23940 / cs[16]), (char) (cs[17] ^ 0x9f), (char) (-cs[18] + 276),
                (char) (-cs[19] + 277), (char) (17442 / cs[20]), (char) (21412 / cs[21])});
    }

    /**
     * Suffix for the boolean flag key that recordUse sets and isAllowed clears.
     */
    public static String windowKeySuffix() {
        char[] cs = {(char) 237, (char) 231, (char) 219, (char) 251, (char) 212, (char) 199, (char) 170, (char) 176,
                (char) 133, (char) 219};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xb2), (char) (-cs[1] + 326), (char) (-cs[2] + 333),
                (char) (cs[3] ^ 0x9d), (char) (20988 / cs[4]), (char) (18905 / cs[5]), (char) (cs[6] ^ 0xc3),
                (char) (19008 / cs[7]), (char) (-cs[8] + 249), (char) (25185 / cs[9])});
    }

    /**
     * Text placed between keyPrefix and maxCount when the daily cap denies a check.
     */
    public static String limitReachedPrefix() {
        char[] cs = {(char) 240, (char) 199, (char) 137, (char) 194, (char) 199, (char) 184, (char) 182, (char) 208,
                (char) 202, (char) 137, (char) 239, (char) 177, (char) 154, (char) 222, (char) 229, (char) 240,
                (char) 155, (char) 130, (char) 171};
        return String.valueOf(new char[]{(char) (-cs[0] + 298), (char) (6368 / cs[1]), (char) (cs[2] ^ 0xfd),
                (char) (-cs[3] + 298), (char) (-cs[4] + 300), (char) (cs[5] ^ 0x98), (char) (cs[6] ^ 0xd2),
                (char) (20176 / cs[7]), (char) (cs[8] ^ 0xa3), (char) (14796 / cs[9]), (char) (28919 / cs[10]),
                (char) (5664 / cs[11]), (char) (-cs[12] + 262), (char) (23310 / cs[13]), (char) (cs[14] ^ 0x88),
                (char) (-cs[15] + 345), (char) (17980 / cs[16]), (char) (4160 / cs[17]), (char) (-cs[18] + 211)});
    }

    /**
     * One-character text placed after windowMillis when a check is denied during the window wait;
     * the single char comes from one XOR.
     */
    public static String windowEndSuffix() {
        return String.valueOf(new char[]{(char) ((new char[]{(char) 170})[0] ^ 0x83)});
    }

    /**
     * Text placed between keyPrefix and windowMillis when the flag is set and the window wait has
     * not passed.
     */
    public static String windowMessage() {
        char[] cs = {(char) 230, (char) 246, (char) 215, (char) 230, (char) 205, (char) 130, (char) 161, (char) 215,
                (char) 146, (char) 250, (char) 229, (char) 148, (char) 170, (char) 205, (char) 204, (char) 253,
                (char) 253, (char) 229, (char) 245, (char) 151, (char) 159, (char) 150, (char) 223, (char) 136,
                (char) 201, (char) 159, (char) 226, (char) 149, (char) 149, (char) 215, (char) 223, (char) 160,
                (char) 253, (char) 209, (char) 237, (char) 204, (char) 236, (char) 138, (char) 190, (char) 161};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xdc), (char) (-cs[1] + 278), (char) (-cs[2] + 331),
                (char) (-cs[3] + 341), (char) (-cs[4] + 316), (char) (cs[5] ^ 0xa2), (char) (16422 / cs[6]),
                (char) (-cs[7] + 329), (char) (cs[8] ^ 0xf7), (char) (cs[9] ^ 0x8b), (char) (-cs[10] + 346),
                (char) (14948 / cs[11]), (char) (-cs[12] + 280), (char) (cs[13] ^ 0xb9), (char) (cs[14] ^ 0xa0),
                (char) (cs[15] ^ 0x84), (char) (-cs[16] + 285), (char) (cs[17] ^ 0xcd), (char) (26705 / cs[18]),
                (char) (-cs[19] + 256), (char) (17490 / cs[20]), (char) (-cs[21] + 223), (char) (-cs[22] + 333),
                (char) (-cs[23] + 252), (char) (-cs[24] + 302), (char) (cs[25] ^ 0xed), (char) (cs[26] ^ 0x94),
                (char) (-cs[27] + 246), (char) (-cs[28] + 257), (char) (cs[29] ^ 0x91), (char) (24753 / cs[30]),
                (char) (cs[31] ^ 0xd2), (char) (20999 / cs[32]), (char) (cs[33] ^ 0xa4), (char) (-cs[34] + 336),
                (char) (cs[35] ^ 0xaf), (char) (cs[36] ^ 0x89), (char) (15870 / cs[37]), (char) (-cs[38] + 305),
                (char) (cs[39] ^ 0x9c)});
    }

    /**
     * Format string used with String.format after an allowed check. Its five arguments, in order,
     * are the flag, the previous last time, the current time, intervalMillis and windowMillis.
     */
    public static String formatStatus() {
        char[] cs = {(char) 134, (char) 233, (char) 127, (char) 215, (char) 207, (char) 162, (char) 165, (char) 219,
                (char) 233, (char) 181, (char) 219, (char) 156, (char) 153, (char) 203, (char) 172, (char) 150,
                (char) 208, (char) 204, (char) 249, (char) 248, (char) 206, (char) 175, (char) 228, (char) 249,
                (char) 251, (char) 204, (char) 185, (char) 209, (char) 144, (char) 140, (char) 151, (char) 158,
                (char) 176, (char) 193, (char) 245, (char) 247, (char) 194, (char) 234, (char) 159, (char) 151,
                (char) 158, (char) 174, (char) 142, (char) 165, (char) 182, (char) 227, (char) 200, (char) 245,
                (char) 217, (char) 216, (char) 211, (char) 181, (char) 185, (char) 138, (char) 213, (char) 194,
                (char) 191, (char) 149, (char) 147, (char) 169, (char) 243, (char) 129, (char) 141, (char) 184,
                (char) 217, (char) 245, (char) 159, (char) 127, (char) 228, (char) 137, (char) 210, (char) 247,
                (char) 192, (char) 191, (char) 216, (char) 153, (char) 249, (char) 135, (char) 164, (char) 178,
                (char) 145, (char) 144, (char) 197, (char) 208, (char) 226, (char) 201, (char) 157, (char) 233,
                (char) 131, (char) 237, (char) 227, (char) 243, (char) 225, (char) 221, (char) 148, (char) 214,
                (char) 151, (char) 136, (char) 162, (char) 212, (char) 132, (char) 195, (char) 172};
        return String.valueOf(new char[]{(char) (-cs[0] + 192), (char) (cs[1] ^ 0xc9), (char) (-cs[2] + 239),
                (char) (-cs[3] + 312), (char) (23805 / cs[4]), (char) (18630 / cs[5]), (char) (16665 / cs[6]),
                (char) (cs[7] ^ 0xbf), (char) (cs[8] ^ 0xc9), (char) (cs[9] ^ 0xd3), (char) (24309 / cs[10]),
                (char) (cs[11] ^ 0xee), (char) (4896 / cs[12]), (char) (-cs[13] + 308), (char) (cs[14] ^ 0xdf),
                (char) (11400 / cs[15]), (char) (20176 / cs[16]), (char) (cs[17] ^ 0xbf), (char) (28884 / cs[18]),
                (char) (-cs[19] + 331), (char) (cs[20] ^ 0xbb), (char) (cs[21] ^ 0xcc), (char) (22572 / cs[22]),
                (char) (15189 / cs[23]), (char) (9287 / cs[24]), (char) (-cs[25] + 302), (char) (-cs[26] + 229),
                (char) (6688 / cs[27]), (char) (-cs[28] + 252), (char) (cs[29] ^ 0xed), (char) (cs[30] ^ 0xe4),
                (char) (-cs[31] + 274), (char) (-cs[32] + 260), (char) (20265 / cs[33]), (char) (-cs[34] + 354),
                (char) (24947 / cs[35]), (char) (-cs[36] + 255), (char) (8658 / cs[37]), (char) (-cs[38] + 259),
                (char) (cs[39] ^ 0xbb), (char) (cs[40] ^ 0xbe), (char) (-cs[41] + 273), (char) (-cs[42] + 259),
                (char) (18810 / cs[43]), (char) (-cs[44] + 266), (char) (23835 / cs[45]), (char) (21800 / cs[46]),
                (char) (-cs[47] + 346), (char) (13237 / cs[48]), (char) (7992 / cs[49]), (char) (21100 / cs[50]),
                (char) (-cs[51] + 225), (char) (-cs[52] + 217), (char) (-cs[53] + 247), (char) (22365 / cs[54]),
                (char) (cs[55] ^ 0xac), (char) (13943 / cs[56]), (char) (16390 / cs[57]), (char) (-cs[58] + 263),
                (char) (cs[59] ^ 0xcc), (char) (cs[60] ^ 0x81), (char) (-cs[61] + 247), (char) (-cs[62] + 238),
                (char) (-cs[63] + 292), (char) (cs[64] ^ 0x9f), (char) (cs[65] ^ 0x9a), (char) (-cs[66] + 273),
                (char) (cs[67] ^ 0x39), (char) (-cs[68] + 325), (char) (cs[69] ^ 0xe0), (char) (-cs[70] + 318),
                (char) (cs[71] ^ 0x82), (char) (-cs[72] + 306), (char) (-cs[73] + 292), (char) (-cs[74] + 277),
                (char) (cs[75] ^ 0xbc), (char) (cs[76] ^ 0x9d), (char) (5940 / cs[77]), (char) (5248 / cs[78]),
                (char) (-cs[79] + 287), (char) (cs[80] ^ 0xf8), (char) (cs[81] ^ 0xfe), (char) (cs[82] ^ 0x8c),
                (char) (-cs[83] + 318), (char) (26216 / cs[84]), (char) (20301 / cs[85]), (char) (17898 / cs[86]),
                (char) (-cs[87] + 351), (char) (12707 / cs[88]), (char) (-cs[89] + 345), (char) (-cs[90] + 297),
                (char) (cs[91] ^ 0x9c), (char) (cs[92] ^ 0x93), (char) (cs[93] ^ 0x8e), (char) (17316 / cs[94]),
                (char) (-cs[95] + 313), (char) (14949 / cs[96]), (char) (-cs[97] + 237), (char) (-cs[98] + 277),
                (char) (-cs[99] + 327), (char) (8052 / cs[100]), (char) (7215 / cs[101]), (char) (17200 / cs[102])});
    }

    /**
     * Format string that isAllowed fills with the current count as a Long and maxCount as an
     * Integer, just before storing the allowed state.
     */
    public static String formatCountMessage() {
        char[] cs = {(char) 148, (char) 186, (char) 221, (char) 206, (char) 182, (char) 255, (char) 190, (char) 214,
                (char) 133, (char) 231, (char) 176, (char) 189, (char) 230, (char) 215, (char) 244, (char) 242,
                (char) 246, (char) 205, (char) 250, (char) 140, (char) 181, (char) 215, (char) 223, (char) 162,
                (char) 248, (char) 167, (char) 172, (char) 160, (char) 223};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xae), (char) (5952 / cs[1]), (char) (cs[2] ^ 0xbe),
                (char) (cs[3] ^ 0xa6), (char) (18382 / cs[4]), (char) (25245 / cs[5]), (char) (20330 / cs[6]),
                (char) (-cs[7] + 246), (char) (-cs[8] + 248), (char) (-cs[9] + 348), (char) (17424 / cs[10]),
                (char) (18711 / cs[11]), (char) (cs[12] ^ 0x83), (char) (cs[13] ^ 0xa4), (char) (28060 / cs[14]),
                (char) (cs[15] ^ 0xd2), (char) (cs[16] ^ 0x95), (char) (cs[17] ^ 0xa2), (char) (29250 / cs[18]),
                (char) (cs[19] ^ 0xe2), (char) (cs[20] ^ 0xc1), (char) (cs[21] ^ 0xf7), (char) (cs[22] ^ 0xf7),
                (char) (-cs[23] + 199), (char) (24800 / cs[24]), (char) (-cs[25] + 214), (char) (6364 / cs[26]),
                (char) (16000 / cs[27]), (char) (-cs[28] + 264)});
    }

    /**
     * Format string that recordUse fills with the new count and maxCount after incrementing.
     */
    public static String formatIncrement() {
        char[] cs = {(char) 189, (char) 205, (char) 213, (char) 239, (char) 149, (char) 198, (char) 254, (char) 196,
                (char) 129, (char) 144, (char) 239, (char) 144, (char) 163, (char) 237, (char) 210, (char) 147,
                (char) 146, (char) 137, (char) 145, (char) 216, (char) 239, (char) 127, (char) 152, (char) 209,
                (char) 152};
        return String.valueOf(new char[]{(char) (-cs[0] + 247), (char) (6560 / cs[1]), (char) (-cs[2] + 312),
                (char) (cs[3] ^ 0x80), (char) (16241 / cs[4]), (char) (21582 / cs[5]), (char) (-cs[6] + 359),
                (char) (22736 / cs[7]), (char) (10707 / cs[8]), (char) (16848 / cs[9]), (char) (23661 / cs[10]),
                (char) (14256 / cs[11]), (char) (cs[12] ^ 0xc6), (char) (-cs[13] + 352), (char) (24150 / cs[14]),
                (char) (4704 / cs[15]), (char) (cs[16] ^ 0xf1), (char) (cs[17] ^ 0xe7), (char) (16820 / cs[18]),
                (char) (-cs[19] + 277), (char) (cs[20] ^ 0xca), (char) (12700 / cs[21]), (char) (-cs[22] + 199),
                (char) (-cs[23] + 246), (char) (cs[24] ^ 0xfc)});
    }

    /**
     * One-character text placed after intervalMillis when a check is denied during the plain
     * cooldown; the char comes from one division.
     */
    public static String waitSuffix() {
        return String.valueOf(new char[]{(char) (8569 / (new char[]{(char) 209})[0])});
    }

    /**
     * Text placed between keyPrefix and intervalMillis when the flag is clear and the cooldown has
     * not passed.
     */
    public static String waitIntervalMessage() {
        char[] cs = {(char) 184, (char) 246, (char) 221, (char) 166, (char) 135, (char) 250, (char) 172, (char) 166,
                (char) 180, (char) 129, (char) 207, (char) 186, (char) 247, (char) 191, (char) 141, (char) 173,
                (char) 251, (char) 197, (char) 216, (char) 181, (char) 187, (char) 167, (char) 132, (char) 245,
                (char) 255, (char) 128, (char) 185, (char) 181, (char) 133, (char) 232, (char) 161, (char) 142,
                (char) 203, (char) 151, (char) 174, (char) 230, (char) 154, (char) 221, (char) 199, (char) 214};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0x82), (char) (7872 / cs[1]), (char) (cs[2] ^ 0xa9),
                (char) (18426 / cs[3]), (char) (-cs[4] + 246), (char) (cs[5] ^ 0xda), (char) (cs[6] ^ 0xca),
                (char) (-cs[7] + 280), (char) (cs[8] ^ 0xd1), (char) (cs[9] ^ 0xf0), (char) (cs[10] ^ 0xba),
                (char) (-cs[11] + 287), (char) (27170 / cs[12]), (char) (cs[13] ^ 0xcb), (char) (-cs[14] + 249),
                (char) (20933 / cs[15]), (char) (8032 / cs[16]), (char) (cs[17] ^ 0xed), (char) (-cs[18] + 325),
                (char) (cs[19] ^ 0xdc), (char) (20570 / cs[20]), (char) (12191 / cs[21]), (char) (cs[22] ^ 0xea),
                (char) (28420 / cs[23]), (char) (-cs[24] + 356), (char) (-cs[25] + 242), (char) (-cs[26] + 303),
                (char) (17557 / cs[27]), (char) (14364 / cs[28]), (char) (cs[29] ^ 0xae), (char) (cs[30] ^ 0xce),
                (char) (-cs[31] + 256), (char) (cs[32] ^ 0x8d), (char) (-cs[33] + 248), (char) (-cs[34] + 279),
                (char) (-cs[35] + 338), (char) (18018 / cs[36]), (char) (25194 / cs[37]), (char) (-cs[38] + 300),
                (char) (13054 / cs[39])});
    }

    /**
     * Text appended after maxCount in the daily-cap denial message.
     */
    public static String limitExceededSuffix() {
        char[] cs = {(char) 218, (char) 206, (char) 131, (char) 154, (char) 166, (char) 195, (char) 130, (char) 195,
                (char) 171, (char) 177, (char) 234, (char) 245, (char) 138, (char) 184, (char) 172, (char) 243,
                (char) 219, (char) 229};
        return String.valueOf(new char[]{(char) (8938 / cs[0]), (char) (cs[1] ^ 0xee), (char) (cs[2] ^ 0xeb),
                (char) (cs[3] ^ 0xfb), (char) (19090 / cs[4]), (char) (cs[5] ^ 0xe3), (char) (-cs[6] + 228),
                (char) (-cs[7] + 296), (char) (17271 / cs[8]), (char) (-cs[9] + 287), (char) (cs[10] ^ 0xca),
                (char) (-cs[11] + 359), (char) (cs[12] ^ 0xef), (char) (cs[13] ^ 0xd9), (char) (-cs[14] + 271),
                (char) (25272 / cs[15]), (char) (-cs[16] + 320), (char) (22900 / cs[17])});
    }

    // Checks the cooldown since the last use and the daily count; stores the attempt when allowed.
    public boolean isAllowed() {
        // All reads below go through this one instance, and a single edit at the end writes all
        // four values together.
        SecurePrefs securePrefs = new SecurePrefs(this.context, this.prefsName);
        // Defaults to 0 when nothing is stored, so the wait ends intervalMillis or windowMillis
        // after the epoch. A first check is therefore not blocked by the cooldown unless the wait
        // exceeds the current time.
        long lastTime = securePrefs.getLong(lastTimeKey(), 0L);
        // Defaults to false, so a limiter with no stored state is checked against intervalMillis.
        boolean inWindow = securePrefs.getBoolean(windowKey(), false);
        // Read once and used both in the comparisons and as the new last time, so the stored time
        // is the same one that was checked.
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb;
        String message;
        // The flag picks which wait applies. It is true after recordUse counted a use and false
        // after isAllowed stored an allowed check.
        if (inWindow) {
            // Example: with lastTime 1,000,000, windowMillis 300,000 and now 1,200,000, the test
            // 1,200,000 < 1,300,000 holds and the check is denied. At 1,300,000 or later it moves
            // on to the daily cap. A sum past Long.MAX_VALUE wraps negative, and then this test
            // never denies.
            if (currentTimeMillis < lastTime + this.windowMillis) {
                sb = new StringBuilder();
                sb.append(this.keyPrefix);
                sb.append(windowMessage());
                sb.append(this.windowMillis);
                message = windowEndSuffix();
                sb.append(message).toString();
                // A denial writes nothing, so lastTime and the flag stay as they were, and
                // repeated checks during the wait do not move its end.
                return false;
            }
        } else {
            // Same test using intervalMillis. Example: with lastTime 1,000,000 and intervalMillis
            // 60,000, now 1,030,000 is denied and now 1,060,000 passes.
            if (currentTimeMillis < lastTime + this.intervalMillis) {
                sb = new StringBuilder();
                sb.append(this.keyPrefix);
                sb.append(waitIntervalMessage());
                sb.append(this.intervalMillis);
                message = waitSuffix();
                sb.append(message).toString();
                return false;
            }
        }
        // Computed once, so the comparison and the stored date use the same day even if the call
        // crosses midnight in the chosen zone.
        String today = today();
        // A stored date other than today's counts as 0 uses, which is how the daily cap resets.
        // The old count is ignored on the first check of a new day, and the allowed path below
        // writes the new day together with count 0.
        long count = today.equals(securePrefs.getString(dateKey(), emptyString())) ? securePrefs.getLong(countKey(), 0L) : 0L;
        // The int maxCount is widened to long for the comparison. Example: with maxCount 3, a
        // same-day stored count of 3 denies and a count of 2 passes.
        if (count >= this.maxCount) {
            StringBuilder limitLog = new StringBuilder();
            limitLog.append(this.keyPrefix);
            limitLog.append(limitReachedPrefix());
            limitLog.append(this.maxCount);
            limitLog.append(limitExceededSuffix()).toString();
            return false;
        }
        new StringBuilder().append(this.keyPrefix).append(String.format(formatCountMessage(), Long.valueOf(count), Integer.valueOf(this.maxCount))).toString();
        // Stores today, the current time and a cleared flag, and writes back the count read above
        // unchanged, so the daily total only rises in recordUse. On a new day, this write is what
        // replaces the old count with 0.
        securePrefs.edit().putString(dateKey(), today).putLong(lastTimeKey(), currentTimeMillis).putBoolean(windowKey(), false).putLong(countKey(), count).apply();
        new StringBuilder().append(this.keyPrefix).append(String.format(formatStatus(), Boolean.valueOf(inWindow), Long.valueOf(lastTime), Long.valueOf(currentTimeMillis), Long.valueOf(this.intervalMillis), Long.valueOf(this.windowMillis))).toString();
        // Reached only when both the cooldown and the cap passed; the next call measures its wait
        // from the currentTimeMillis just stored.
        return true;
    }

    /**
     * Counts one use for today and sets the flag, so the next isAllowed waits windowMillis. When
     * the stored day is not today, nothing is written. A call made on a new day before any allowed
     * check therefore leaves the count and flag as they were.
     */
    public void recordUse() {
        StringBuilder sb;
        String message;
        // Opened per call with the same file name and keys that isAllowed uses.
        SecurePrefs securePrefs = new SecurePrefs(this.context, this.prefsName);
        String today = today();
        // Uses the same day string and date key as isAllowed, so both methods agree on which day
        // the stored count belongs to.
        if (!today.equals(securePrefs.getString(dateKey(), emptyDefault()))) {
            sb = new StringBuilder();
            sb.append(this.keyPrefix);
            message = firstRunMessage();
        } else {
            // Example: a stored count of 1 becomes 2. With maxCount 2, the next isAllowed that
            // passes the cooldown is then denied by the cap.
            long count = securePrefs.getLong(countKey(), 0L) + 1;
            // Setting the flag switches the next check from intervalMillis to windowMillis.
            // lastTime is left alone, so that wait is measured from the last allowed check, not
            // from this call.
            securePrefs.edit().putBoolean(windowKey(), true).putLong(countKey(), count).apply();
            sb = new StringBuilder();
            sb.append(this.keyPrefix);
            // The count passed here is the value after the increment, matching what was just
            // stored.
            message = String.format(formatIncrement(), Long.valueOf(count), Integer.valueOf(this.maxCount));
        }
        sb.append(message).toString();
    }

    /**
     * Keys are rebuilt on each call from keyPrefix and the suffix text, so two limiters with the
     * same prefix share all four keys.
     */
    private String dateKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.keyPrefix);
        sb.append(dateKeySuffix());
        return sb.toString();
    }

    /**
     * Returns the current day as text, in the pattern from datePattern() and the zone from
     * timeZoneId(). Equal strings mean the same day for the count reset.
     */
    private String today() {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between calls or threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId()));
        return simpleDateFormat.format(new Date());
    }

    /**
     * Key for the last allowed time, written by isAllowed and read back as the start of either
     * wait.
     */
    private String lastTimeKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.keyPrefix);
        sb.append(lastTimeSuffix());
        return sb.toString();
    }

    /**
     * Key for the day's use count, raised by recordUse and rewritten unchanged by isAllowed.
     */
    private String countKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.keyPrefix);
        sb.append(countKeySuffix());
        return sb.toString();
    }

    /**
     * Key for the flag that chooses between windowMillis and intervalMillis.
     */
    private String windowKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.keyPrefix);
        sb.append(windowKeySuffix());
        return sb.toString();
    }
}
