/*
 * Decides whether an action may run, using values kept under a caller-given prefix in a
 * SecurePrefs store: the time of the last run, a flag that picks the long or short wait, today's
 * date and a run count. shouldRun first checks the wait. It then resets the count to zero when the
 * stored date differs from today's formatted date and allows the run only while the count is below
 * maxCount. An allowed run writes all four values in one commit before returning true, and a
 * refused run writes nothing. The static helpers build key suffixes, a date pattern, a zone id and
 * message texts from char tables.
 */
package app.push;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Decides whether an action may run now: a minimum wait since the last run
 * (short or long, depending on a stored flag) and a maximum number of runs per day.
 */
public class RateLimiter {
    /**
     * The four key suffixes are built once, when the class loads. The key helpers append them to
     * prefix, so limiters with different prefixes read and write their own entries in a shared
     * store.
     */
    private static final String KEY_TIME = decodeTimeKeySuffix();
    private static final String KEY_FLAG = decodeFlagKeySuffix();
    private static final String KEY_COUNT = decodeCountKeySuffix();
    private static final String KEY_DATE = decodeDateKeySuffix();
    private final Context context;
    private final String prefix;
    /**
     * Passed to SecurePrefs on every shouldRun call. No store object is kept between calls.
     */
    private final String storeName;
    /**
     * The two waits are in milliseconds and are compared against System.currentTimeMillis(). The
     * stored flag picks which one applies.
     */
    private final long shortIntervalMillis;
    private final long longIntervalMillis;
    /**
     * The check is a strict less-than on a count starting at zero. With 3, counts 0, 1 and 2 pass,
     * giving three runs a day; with 0 or less, no run is ever allowed.
     */
    private final int maxCount;

    /**
     * Only stores the arguments, with no checks. The store is first touched in shouldRun.
     */
    public RateLimiter(Context context, String storeName, String prefix, long shortIntervalMillis, long longIntervalMillis, int maxCount) {
        this.context = context;
        this.prefix = prefix;
        this.storeName = storeName;
        this.shortIntervalMillis = shortIntervalMillis;
        this.longIntervalMillis = longIntervalMillis;
        this.maxCount = maxCount;
    }

    /**
     * Each output character comes from the table entry at the same index, by XOR with a constant,
     * subtraction from a constant or integer division of a constant. Entries and operations are
     * paired by position, so changing one without the other changes that character. The other
     * table-based helpers follow the same scheme.
     */
    public static String decodeCountKeySuffix() {
        char[] cs = {(char) 132, (char) 156, (char) 157, (char) 141, (char) 215, (char) 200, (char) 203, (char) 203};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xdb), (char) (cs[1] ^ 0xc3), (char) (17898 / cs[2]),
                (char) (-cs[3] + 243), (char) (-cs[4] + 314), (char) (-cs[5] + 295), (char) (cs[6] ^ 0xaf),
                (char) (20097 / cs[7])});
    }

    /**
     * shouldRun passes a boolean and then four longs to String.format with this text. Its
     * placeholders must accept those types in that order, or String.format throws an
     * IllegalFormatException.
     */
    public static String decodeStatusFormat() {
        char[] cs = {(char) 234, (char) 143, (char) 135, (char) 209, (char) 137, (char) 150, (char) 150, (char) 207,
                (char) 250, (char) 169, (char) 225, (char) 204, (char) 214, (char) 166, (char) 145, (char) 200,
                (char) 214, (char) 211, (char) 211, (char) 158, (char) 178, (char) 254, (char) 140, (char) 143,
                (char) 137, (char) 159, (char) 138, (char) 143, (char) 131, (char) 214, (char) 202, (char) 171,
                (char) 227, (char) 183, (char) 234, (char) 195, (char) 254, (char) 184, (char) 222, (char) 191,
                (char) 136, (char) 142, (char) 148, (char) 199, (char) 174, (char) 209, (char) 239, (char) 194,
                (char) 228, (char) 149, (char) 184, (char) 129, (char) 196, (char) 246, (char) 233, (char) 219,
                (char) 161, (char) 179, (char) 236, (char) 208, (char) 139, (char) 223, (char) 133, (char) 209,
                (char) 239, (char) 252, (char) 254, (char) 151, (char) 164, (char) 215, (char) 216, (char) 247,
                (char) 161, (char) 174, (char) 147, (char) 160, (char) 143, (char) 165, (char) 193, (char) 131,
                (char) 173, (char) 220, (char) 142, (char) 130, (char) 236, (char) 133, (char) 135, (char) 194,
                (char) 153, (char) 245, (char) 202, (char) 138, (char) 209, (char) 190, (char) 195, (char) 249,
                (char) 240, (char) 225, (char) 245, (char) 226, (char) 223, (char) 173, (char) 201};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xd0), (char) (cs[1] ^ 0xaf), (char) (15120 / cs[2]),
                (char) (20273 / cs[3]), (char) (15755 / cs[4]), (char) (17250 / cs[5]), (char) (15150 / cs[6]),
                (char) (20700 / cs[7]), (char) (-cs[8] + 282), (char) (-cs[9] + 271), (char) (cs[10] ^ 0x8e),
                (char) (-cs[11] + 318), (char) (-cs[12] + 246), (char) (cs[13] ^ 0xcf), (char) (-cs[14] + 260),
                (char) (cs[15] ^ 0x84), (char) (-cs[16] + 311), (char) (-cs[17] + 326), (char) (24476 / cs[18]),
                (char) (13114 / cs[19]), (char) (-cs[20] + 295), (char) (-cs[21] + 353), (char) (13860 / cs[22]),
                (char) (8723 / cs[23]), (char) (5069 / cs[24]), (char) (-cs[25] + 257), (char) (-cs[26] + 182),
                (char) (cs[27] ^ 0xaf), (char) (cs[28] ^ 0xef), (char) (cs[29] ^ 0xb7), (char) (23230 / cs[30]),
                (char) (cs[31] ^ 0xdf), (char) (19068 / cs[32]), (char) (-cs[33] + 288), (char) (25506 / cs[34]),
                (char) (cs[35] ^ 0xa6), (char) (-cs[36] + 315), (char) (-cs[37] + 221), (char) (cs[38] ^ 0xba),
                (char) (8404 / cs[39]), (char) (cs[40] ^ 0xa8), (char) (-cs[41] + 241), (char) (cs[42] ^ 0xe1),
                (char) (cs[43] ^ 0xb5), (char) (cs[44] ^ 0xfa), (char) (21945 / cs[45]), (char) (-cs[46] + 348),
                (char) (19594 / cs[47]), (char) (-cs[48] + 289), (char) (-cs[49] + 186), (char) (18400 / cs[50]),
                (char) (5676 / cs[51]), (char) (cs[52] ^ 0xe4), (char) (cs[53] ^ 0x9b), (char) (cs[54] ^ 0x80),
                (char) (24090 / cs[55]), (char) (11753 / cs[56]), (char) (-cs[57] + 289), (char) (27376 / cs[58]),
                (char) (21008 / cs[59]), (char) (15846 / cs[60]), (char) (26314 / cs[61]), (char) (-cs[62] + 230),
                (char) (cs[63] ^ 0xbd), (char) (cs[64] ^ 0xa9), (char) (-cs[65] + 363), (char) (28956 / cs[66]),
                (char) (-cs[67] + 221), (char) (15908 / cs[68]), (char) (-cs[69] + 320), (char) (23328 / cs[70]),
                (char) (cs[71] ^ 0x82), (char) (cs[72] ^ 0xd3), (char) (cs[73] ^ 0xcb), (char) (cs[74] ^ 0xae),
                (char) (5920 / cs[75]), (char) (-cs[76] + 243), (char) (cs[77] ^ 0x89), (char) (-cs[78] + 225),
                (char) (-cs[79] + 240), (char) (-cs[80] + 278), (char) (24200 / cs[81]), (char) (10366 / cs[82]),
                (char) (cs[83] ^ 0xec), (char) (cs[84] ^ 0x98), (char) (cs[85] ^ 0xe0), (char) (cs[86] ^ 0xf5),
                (char) (22892 / cs[87]), (char) (-cs[88] + 250), (char) (cs[89] ^ 0x99), (char) (cs[90] ^ 0x8c),
                (char) (15318 / cs[91]), (char) (cs[92] ^ 0xa3), (char) (cs[93] ^ 0xed), (char) (cs[94] ^ 0xb6),
                (char) (-cs[95] + 348), (char) (-cs[96] + 339), (char) (cs[97] ^ 0x84), (char) (28175 / cs[98]),
                (char) (cs[99] ^ 0x91), (char) (13603 / cs[100]), (char) (-cs[101] + 210), (char) (cs[102] ^ 0xad)});
    }

    /**
     * Key holding how many runs were allowed on the stored date.
     */
    private String countKey() {
        return prefix + KEY_COUNT;
    }

    /**
     * Used with String.format on the current count (long) and maxCount (int), in that order.
     */
    public static String decodeCountFormat() {
        char[] cs = {(char) 210, (char) 147, (char) 135, (char) 136, (char) 212, (char) 214, (char) 145, (char) 166,
                (char) 190, (char) 189, (char) 148, (char) 246, (char) 181, (char) 152, (char) 240, (char) 200,
                (char) 247, (char) 146, (char) 177, (char) 251, (char) 128, (char) 236, (char) 181, (char) 202,
                (char) 156, (char) 166, (char) 162, (char) 177, (char) 250};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xe8), (char) (cs[1] ^ 0xb3), (char) (cs[2] ^ 0xe4),
                (char) (-cs[3] + 240), (char) (cs[4] ^ 0xb1), (char) (cs[5] ^ 0xb5), (char) (15515 / cs[6]),
                (char) (5312 / cs[7]), (char) (cs[8] ^ 0xcd), (char) (22113 / cs[9]), (char) (14652 / cs[10]),
                (char) (24354 / cs[11]), (char) (-cs[12] + 282), (char) (17480 / cs[13]), (char) (-cs[14] + 355),
                (char) (cs[15] ^ 0xe8), (char) (24453 / cs[16]), (char) (-cs[17] + 257), (char) (cs[18] ^ 0xc4),
                (char) (27610 / cs[19]), (char) (-cs[20] + 244), (char) (7552 / cs[21]), (char) (cs[22] ^ 0x9d),
                (char) (cs[23] ^ 0xef), (char) (cs[24] ^ 0xf8), (char) (cs[25] ^ 0x89), (char) (cs[26] ^ 0x87),
                (char) (-cs[27] + 277), (char) (-cs[28] + 291)});
    }

    /**
     * Text placed before maxCount in the message built when the daily limit is reached.
     */
    public static String decodeLimitMessagePrefix() {
        char[] cs = {(char) 228, (char) 192, (char) 178, (char) 153, (char) 209, (char) 227, (char) 151, (char) 179,
                (char) 151, (char) 226, (char) 191, (char) 221, (char) 165, (char) 209, (char) 175, (char) 136,
                (char) 212, (char) 223, (char) 227};
        return String.valueOf(new char[]{(char) (-cs[0] + 286), (char) (cs[1] ^ 0xe0), (char) (20648 / cs[2]),
                (char) (-cs[3] + 257), (char) (-cs[4] + 310), (char) (-cs[5] + 259), (char) (-cs[6] + 251),
                (char) (17363 / cs[7]), (char) (cs[8] ^ 0xfe), (char) (24408 / cs[9]), (char) (23111 / cs[10]),
                (char) (cs[11] ^ 0xfd), (char) (-cs[12] + 273), (char) (-cs[13] + 314), (char) (-cs[14] + 284),
                (char) (14280 / cs[15]), (char) (cs[16] ^ 0xa0), (char) (cs[17] ^ 0xff), (char) (9080 / cs[18])});
    }

    /**
     * Builds a new SimpleDateFormat on each call rather than sharing one, since that class is not
     * thread-safe. The zone is set explicitly, so the daily reset follows that zone, not the
     * device default. The result is compared as a string with the stored date, so two calls on the
     * same day must format identically.
     */
    private String formatToday() {
        SimpleDateFormat format = new SimpleDateFormat(decodeDatePattern());
        format.setTimeZone(TimeZone.getTimeZone(decodeTimeZoneId()));
        return format.format(new Date());
    }

    /**
     * Suffix for the key storing the last allowed run time.
     */
    public static String decodeTimeKeySuffix() {
        char[] cs = {(char) 140, (char) 187, (char) 150, (char) 245, (char) 245, (char) 145, (char) 200, (char) 151};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xd3), (char) (cs[1] ^ 0xe4), (char) (cs[2] ^ 0xe4),
                (char) (cs[3] ^ 0x93), (char) (-cs[4] + 344), (char) (13775 / cs[5]), (char) (-cs[6] + 308),
                (char) (-cs[7] + 267)});
    }

    /**
     * A single character computed by one integer division, appended after the short wait value in
     * its message.
     */
    public static String decodeShortIntervalMessageSuffix() {
        return String.valueOf(new char[]{(char) (10209 / (new char[]{(char) 249})[0])});
    }

    /**
     * Key storing the formatted day of the last allowed run. shouldRun compares it with today's
     * string to decide whether the count carries over.
     */
    private String dateKey() {
        return prefix + KEY_DATE;
    }

    /**
     * Builds a length-zero string from an empty char array. shouldRun uses it as the default when
     * no date is stored.
     */
    public static String emptyString() {
        return String.valueOf(new char[0]);
    }

    /**
     * Text placed between prefix and the long wait value in the message built when the long wait
     * has not passed.
     */
    public static String decodeLongIntervalMessagePrefix() {
        char[] cs = {(char) 246, (char) 223, (char) 227, (char) 133, (char) 187, (char) 160, (char) 249, (char) 229,
                (char) 174, (char) 194, (char) 216, (char) 141, (char) 190, (char) 231, (char) 152, (char) 197,
                (char) 202, (char) 143, (char) 190, (char) 246, (char) 179, (char) 193, (char) 247, (char) 151,
                (char) 174, (char) 211, (char) 170, (char) 131, (char) 230, (char) 224, (char) 184, (char) 146,
                (char) 175, (char) 237, (char) 151, (char) 144, (char) 148, (char) 237, (char) 227, (char) 160};
        return String.valueOf(new char[]{(char) (-cs[0] + 304), (char) (-cs[1] + 255), (char) (26332 / cs[2]),
                (char) (14763 / cs[3]), (char) (cs[4] ^ 0xd4), (char) (5120 / cs[5]), (char) (cs[6] ^ 0x9f),
                (char) (26106 / cs[7]), (char) (cs[8] ^ 0xcb), (char) (cs[9] ^ 0xb3), (char) (cs[10] ^ 0xad),
                (char) (-cs[11] + 242), (char) (-cs[12] + 300), (char) (-cs[13] + 347), (char) (-cs[14] + 260),
                (char) (-cs[15] + 318), (char) (cs[16] ^ 0xea), (char) (5720 / cs[17]), (char) (20710 / cs[18]),
                (char) (cs[19] ^ 0x9f), (char) (cs[20] ^ 0xdd), (char) (-cs[21] + 266), (char) (cs[22] ^ 0x99),
                (char) (-cs[23] + 267), (char) (cs[24] ^ 0xcb), (char) (24054 / cs[25]), (char) (cs[26] ^ 0xdc),
                (char) (-cs[27] + 228), (char) (24840 / cs[28]), (char) (cs[29] ^ 0xa6), (char) (20424 / cs[30]),
                (char) (cs[31] ^ 0xe0), (char) (-cs[32] + 258), (char) (27729 / cs[33]), (char) (14949 / cs[34]),
                (char) (cs[35] ^ 0xf3), (char) (-cs[36] + 249), (char) (cs[37] ^ 0x9e), (char) (cs[38] ^ 0x90),
                (char) (9760 / cs[39])});
    }

    /**
     * Pattern handed to SimpleDateFormat in formatToday. The daily count resets whenever the
     * string it yields changes.
     */
    public static String decodeDatePattern() {
        char[] cs = {(char) 180, (char) 223, (char) 205, (char) 133, (char) 145, (char) 210, (char) 165, (char) 213,
                (char) 198, (char) 232};
        return String.valueOf(new char[]{(char) (-cs[0] + 301), (char) (26983 / cs[1]), (char) (24805 / cs[2]),
                (char) (16093 / cs[3]), (char) (cs[4] ^ 0xbc), (char) (-cs[5] + 287), (char) (12705 / cs[6]),
                (char) (9585 / cs[7]), (char) (cs[8] ^ 0xa2), (char) (23200 / cs[9])});
    }

    /**
     * Key for the boolean that selects the long wait. shouldRun only writes false here and leaves
     * it as stored when a run is refused.
     */
    private String flagKey() {
        return prefix + KEY_FLAG;
    }

    /**
     * Suffix for the key storing the day of the last allowed run.
     */
    public static String decodeDateKeySuffix() {
        char[] cs = {(char) 166, (char) 138, (char) 154, (char) 244, (char) 174, (char) 240, (char) 153, (char) 234};
        return String.valueOf(new char[]{(char) (-cs[0] + 261), (char) (cs[1] ^ 0xd5), (char) (cs[2] ^ 0xe8),
                (char) (-cs[3] + 346), (char) (17226 / cs[4]), (char) (cs[5] ^ 0xaf), (char) (cs[6] ^ 0xfd),
                (char) (27144 / cs[7])});
    }

    /**
     * Text placed between prefix and the short wait value in the message built when the short wait
     * has not passed.
     */
    public static String decodeShortIntervalMessagePrefix() {
        char[] cs = {(char) 147, (char) 193, (char) 172, (char) 249, (char) 177, (char) 220, (char) 153, (char) 231,
                (char) 237, (char) 171, (char) 212, (char) 158, (char) 155, (char) 249, (char) 212, (char) 255,
                (char) 144, (char) 237, (char) 215, (char) 191, (char) 214, (char) 214, (char) 200, (char) 225,
                (char) 255, (char) 129, (char) 130, (char) 203, (char) 179, (char) 143, (char) 174, (char) 233,
                (char) 187, (char) 216, (char) 221, (char) 153, (char) 163, (char) 218, (char) 220, (char) 145};
        return String.valueOf(new char[]{(char) (-cs[0] + 205), (char) (6176 / cs[1]), (char) (-cs[2] + 288),
                (char) (cs[3] ^ 0x96), (char) (19647 / cs[4]), (char) (7040 / cs[5]), (char) (cs[6] ^ 0xff),
                (char) (cs[7] ^ 0x95), (char) (-cs[8] + 338), (char) (19323 / cs[9]), (char) (24804 / cs[10]),
                (char) (cs[11] ^ 0xfb), (char) (cs[12] ^ 0xf5), (char) (-cs[13] + 365), (char) (-cs[14] + 320),
                (char) (30855 / cs[15]), (char) (cs[16] ^ 0xb0), (char) (cs[17] ^ 0xc5), (char) (cs[18] ^ 0xba),
                (char) (20055 / cs[19]), (char) (cs[20] ^ 0xb8), (char) (15622 / cs[21]), (char) (22000 / cs[22]),
                (char) (26100 / cs[23]), (char) (-cs[24] + 356), (char) (-cs[25] + 243), (char) (15340 / cs[26]),
                (char) (cs[27] ^ 0xaa), (char) (19332 / cs[28]), (char) (10010 / cs[29]), (char) (19314 / cs[30]),
                (char) (cs[31] ^ 0x9b), (char) (-cs[32] + 257), (char) (cs[33] ^ 0xb9), (char) (-cs[34] + 326),
                (char) (-cs[35] + 261), (char) (19071 / cs[36]), (char) (24852 / cs[37]), (char) (-cs[38] + 321),
                (char) (8845 / cs[39])});
    }

    /**
     * Key storing, in epoch milliseconds, the time of the last allowed run. A refused call leaves
     * it unchanged.
     */
    private String timeKey() {
        return prefix + KEY_TIME;
    }

    /**
     * Zone id passed to TimeZone.getTimeZone. That call returns GMT for an id it does not
     * recognise.
     */
    public static String decodeTimeZoneId() {
        char[] cs = {(char) 239, (char) 232, (char) 206};
        return String.valueOf(new char[]{(char) (16969 / cs[0]), (char) (cs[1] ^ 0xa5), (char) (17304 / cs[2])});
    }

    /**
     * Suffix for the key storing the long-wait flag.
     */
    public static String decodeFlagKeySuffix() {
        char[] cs = {(char) 220, (char) 158, (char) 245, (char) 155, (char) 167, (char) 150, (char) 241, (char) 169,
                (char) 225, (char) 223};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0x83), (char) (15010 / cs[1]), (char) (27930 / cs[2]),
                (char) (15810 / cs[3]), (char) (cs[4] ^ 0xc4), (char) (cs[5] ^ 0xc9), (char) (-cs[6] + 346),
                (char) (cs[7] ^ 0xc5), (char) (-cs[8] + 341), (char) (cs[9] ^ 0xac)});
    }

    /**
     * A single character computed by one integer division, appended after the long wait value in
     * its message.
     */
    public static String decodeLongIntervalMessageSuffix() {
        return String.valueOf(new char[]{(char) (9184 / (new char[]{(char) 224})[0])});
    }

    /**
     * Text placed after maxCount in the message built when the daily limit is reached.
     */
    public static String decodeLimitMessageSuffix() {
        char[] cs = {(char) 186, (char) 181, (char) 223, (char) 254, (char) 155, (char) 170, (char) 232, (char) 159,
                (char) 163, (char) 253, (char) 191, (char) 211, (char) 214, (char) 130, (char) 152, (char) 197,
                (char) 223, (char) 203};
        return String.valueOf(new char[]{(char) (-cs[0] + 227), (char) (5792 / cs[1]), (char) (cs[2] ^ 0xb7),
                (char) (-cs[3] + 351), (char) (cs[4] ^ 0xe8), (char) (5440 / cs[5]), (char) (22736 / cs[6]),
                (char) (cs[7] ^ 0xfa), (char) (cs[8] ^ 0xc6), (char) (27830 / cs[9]), (char) (-cs[10] + 223),
                (char) (-cs[11] + 325), (char) (-cs[12] + 315), (char) (cs[13] ^ 0xe3), (char) (15048 / cs[14]),
                (char) (-cs[15] + 301), (char) (22523 / cs[16]), (char) (-cs[17] + 303)});
    }

    /**
     * Returns true and records this run if the wait since the last run has passed
     * and today's count is below the maximum. The message strings are built but not used.
     */
    public boolean shouldRun() {
        // A new store object is built on every call from the context and storeName, so each call
        // reads the latest committed values.
        SecurePrefs store = new SecurePrefs(context, storeName);
        String timeKey = timeKey();
        String dateKey = dateKey();
        String countKey = countKey();
        String flagKey = flagKey();
        // With no stored time, lastTime is 0, so the wait check compares now with the interval
        // alone. Any interval shorter than the current epoch time passes on the first call.
        long lastTime = store.getLong(timeKey, 0L);
        // A missing flag reads as false, so the short wait applies.
        boolean longFlag = store.getBoolean(flagKey, false);
        long now = System.currentTimeMillis();
        // Example: last run at 10_000, short wait 5_000, now 12_000. Since 12_000 < 15_000, the
        // method returns false without writing, and the next call still measures from 10_000.
        if (longFlag) {
            if (now < lastTime + longIntervalMillis) {
                String message = prefix + decodeLongIntervalMessagePrefix() + longIntervalMillis + decodeLongIntervalMessageSuffix();
                return false;
            }
        } else {
            if (now < lastTime + shortIntervalMillis) {
                String message = prefix + decodeShortIntervalMessagePrefix() + shortIntervalMillis + decodeShortIntervalMessageSuffix();
                return false;
            }
        }
        // Reached only after the wait has passed, so the date and count are read only for calls
        // that could run.
        String today = formatToday();
        String lastDay = store.getString(dateKey, emptyString());
        long count = 0L;
        // The stored count carries over only when the stored date equals today. On a new day, or
        // with no date stored, counting starts at 0.
        if (today.equals(lastDay)) count = store.getLong(countKey, 0L);
        // Example with maxCount 3: today's stored count 2 passes (2 < 3) and 3 is stored. The next
        // call reads 3 and fails, until the formatted date changes.
        if (count < maxCount) {
            String message = prefix + String.format(decodeCountFormat(), count, maxCount);
            // Date, time, cleared flag and incremented count are set on one editor and committed
            // together before true is returned. Because the flag is reset to false here, the next
            // call checks the short wait.
            store.edit().putString(dateKey, today).putLong(timeKey, now).putBoolean(flagKey, false).putLong(countKey, count + 1).commit();
            // Arguments go in the order boolean flag, last time, now, short wait, long wait,
            // matching the placeholders of the status format.
            String statusMessage = prefix + String.format(decodeStatusFormat(), longFlag, lastTime, now, shortIntervalMillis, longIntervalMillis);
            return true;
        }
        // The daily limit is reached and nothing is written. The last run time stays as it was, so
        // the next call repeats both checks from the same values.
        String message = prefix + decodeLimitMessagePrefix() + maxCount + decodeLimitMessageSuffix();
        return false;
    }
}
