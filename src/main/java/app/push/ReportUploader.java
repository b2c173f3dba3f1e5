/*
 * Sends one client report per allowed attempt. report checks connectivity and a rate limiter,
 * gathers the token, client time and subscribed topics into a ClientInfo, logs it as an event,
 * then hands it to sendReport. sendReport serialises the ClientInfo to JSON and posts it through
 * StatsUploader to an endpoint built from the configured app key. Only a reply whose result field
 * is the integer 0 counts as success, and only then does report record a use with the limiter. The
 * other static methods rebuild keys, names and log texts one character at a time; they share no
 * state and can be called in any order.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

// All string constants below are stored encoded and decoded on each call.
public class ReportUploader {
    /**
     * Builds a 26-character string, used by sendReport on its success path. Each decoded[i]
     * depends only on codes[i] and comes from one of three integer operations, each cast to char:
     * a constant divided by the code, the code XORed with a constant, or a constant minus the
     * code. Nothing is cached, so every call allocates two new arrays and a new String.
     */
    public static String successText() {
        char[] codes = new char[26];
        codes[0] = 142;
        codes[1] = 149;
        codes[2] = 235;
        codes[3] = 189;
        codes[4] = 227;
        codes[5] = 234;
        // The chained assignment gives index 7 the value just stored at index 6, so both slots
        // hold 190 and every one of the 26 slots is set before decoding starts.
        codes[7] = codes[6] = 190;
        codes[8] = 231;
        codes[9] = 218;
        codes[10] = 170;
        codes[11] = 139;
        codes[12] = 239;
        codes[13] = 144;
        codes[14] = 195;
        codes[15] = 198;
        codes[16] = 168;
        codes[17] = 244;
        codes[18] = 127;
        codes[19] = 202;
        codes[20] = 186;
        codes[21] = 254;
        codes[22] = 214;
        codes[23] = 185;
        codes[24] = 202;
        codes[25] = 233;
        char[] decoded = new char[26];
        // Integer division truncates toward zero. Every divisor in these tables is a code of at
        // least 127, so none is zero and the division cannot throw ArithmeticException.
        decoded[0] = (char)(16330 / codes[0]);
        decoded[1] = (char)(codes[1] ^ 224);
        // In the subtraction form the code is negated and added to the constant. In this method
        // every constant is larger than its code, so each result is positive before the cast.
        decoded[2] = (char)(-codes[2] + 334);
        decoded[3] = (char)(-codes[3] + 288);
        decoded[4] = (char)(-codes[4] + 328);
        decoded[5] = (char)(-codes[5] + 335);
        decoded[6] = (char)(19000 / codes[6]);
        decoded[7] = (char)(codes[7] ^ 158);
        decoded[8] = (char)(-codes[8] + 347);
        decoded[9] = (char)(-codes[9] + 329);
        decoded[10] = (char)(codes[10] ^ 138);
        decoded[11] = (char)(codes[11] ^ 249);
        decoded[12] = (char)(codes[12] ^ 138);
        decoded[13] = (char)(-codes[13] + 256);
        decoded[14] = (char)(-codes[14] + 306);
        decoded[15] = (char)(-codes[15] + 312);
        decoded[16] = (char)(codes[16] ^ 220);
        decoded[17] = (char)(7808 / codes[17]);
        decoded[18] = (char)(12573 / codes[18]);
        decoded[19] = (char)(-codes[19] + 311);
        decoded[20] = (char)(codes[20] ^ 154);
        decoded[21] = (char)(-codes[21] + 370);
        decoded[22] = (char)(-codes[22] + 325);
        decoded[23] = (char)(-codes[23] + 292);
        decoded[24] = (char)(codes[24] ^ 175);
        decoded[25] = (char)(-codes[25] + 343);
        // copyValueOf copies the characters into a new String, so the local arrays are not shared
        // with the returned value.
        return String.copyValueOf(decoded);
    }

    /**
     * Builds a 30-character string using the same per-index divide, XOR or subtract scheme. report
     * calls it right after the connectivity check passes.
     */
    public static String startText() {
        char[] codes = new char[30];
        codes[0] = 207;
        codes[1] = 138;
        codes[2] = 137;
        codes[3] = 158;
        codes[4] = 153;
        codes[5] = 210;
        codes[6] = 150;
        codes[7] = 247;
        codes[8] = 140;
        codes[9] = 197;
        codes[10] = 131;
        codes[11] = 155;
        codes[12] = 199;
        codes[13] = 133;
        codes[14] = 211;
        codes[15] = 224;
        codes[16] = 159;
        codes[17] = 145;
        codes[18] = 175;
        codes[19] = 195;
        codes[20] = 176;
        codes[21] = 231;
        codes[22] = 238;
        codes[23] = 177;
        codes[24] = 148;
        codes[25] = 211;
        codes[26] = 180;
        codes[27] = 154;
        codes[28] = 160;
        codes[29] = 182;
        char[] decoded = new char[30];
        decoded[0] = (char)(-codes[0] + 323);
        decoded[1] = (char)(15732 / codes[1]);
        decoded[2] = (char)(16577 / codes[2]);
        decoded[3] = (char)(16590 / codes[3]);
        decoded[4] = (char)(codes[4] ^ 247);
        decoded[5] = (char)(-codes[5] + 313);
        decoded[6] = (char)(4800 / codes[6]);
        decoded[7] = (char)(-codes[7] + 363);
        decoded[8] = (char)(15540 / codes[8]);
        decoded[9] = (char)(6304 / codes[9]);
        decoded[10] = (char)(-codes[10] + 245);
        decoded[11] = (char)(-codes[11] + 256);
        decoded[12] = (char)(codes[12] ^ 183);
        decoded[13] = (char)(codes[13] ^ 234);
        decoded[14] = (char)(24054 / codes[14]);
        decoded[15] = (char)(codes[15] ^ 148);
        decoded[16] = (char)(codes[16] ^ 191);
        decoded[17] = (char)(14935 / codes[17]);
        decoded[18] = (char)(codes[18] ^ 204);
        decoded[19] = (char)(-codes[19] + 304);
        decoded[20] = (char)(5632 / codes[20]);
        decoded[21] = (char)(-codes[21] + 347);
        decoded[22] = (char)(codes[22] ^ 129);
        decoded[23] = (char)(18939 / codes[23]);
        decoded[24] = (char)(codes[24] ^ 241);
        decoded[25] = (char)(23210 / codes[25]);
        decoded[26] = (char)(5760 / codes[26]);
        decoded[27] = (char)(-codes[27] + 200);
        decoded[28] = (char)(-codes[28] + 206);
        decoded[29] = (char)(codes[29] ^ 152);
        return String.copyValueOf(decoded);
    }

    /**
     * Entry point for one report attempt. Every early exit is silent: nothing is thrown and
     * nothing is returned to the caller, so a skipped report cannot be told apart from a sent one
     * here.
     */
    public static void report(Context context) {
        // Runs first, ahead of the token and client-time reads further down in the same method.
        PushSettings.load(context);
        // Without a connection the method does nothing else. No limiter is built, and no event is
        // logged or sent.
        if (NetworkUtils.isNetworkConnected(context)) {
            startText();
            // The limiter gets two decoded names, the longs 300000 and 10800000, and the int 3.
            // How these values bound the attempts is decided inside RateLimiter2. A new limiter
            // instance is created on every call.
            RateLimiter2 rateLimiter = new RateLimiter2(context, ReportUploader.limiterName(), ReportUploader.limiterGroup(), 300000L, 10800000L, 3);
            // When isAllowed is false, all the work below is skipped, including the event log.
            if (rateLimiter.isAllowed()) {
                String token = PushSettings.getToken(context);
                long clientTime = PushSettings.getClientTime(context);
                // The join starts from an empty string and puts the separator before every topic,
                // so the result always begins with a separator. For topics a and b it is
                // separator, a, separator, b. An empty topic list leaves it empty.
                String topics = ReportUploader.emptyString();
                // Topics are appended in the order TopicManager returns them. Building the string
                // with repeated concatenation creates a new String on each pass.
                for (String topic : TopicManager.getTopics(context)) {
                    topics = topics + ReportUploader.separator() + topic;
                }
                // The token, the joined topics and the client time go into a single ClientInfo.
                // Both the event log and the upload below read from that object.
                ClientInfo clientInfo = new ClientInfo(context, token, topics, clientTime);
                // The event is logged for every allowed attempt before the upload. It is therefore
                // recorded even when sendReport later returns false at any of its checks.
                DeviceIdSource.getInstance().logEvent(ReportUploader.sourceKey(), ReportUploader.eventName(), ReportUploader.eventTag(), clientInfo.toProperties());
                // recordUse is reached only when sendReport returns true. When any step of the
                // upload fails, this call records no use.
                if (ReportUploader.sendReport(context, clientInfo)) {
                    rateLimiter.recordUse();
                }
            }
        }
    }

    /**
     * Returns true only when the server replies with JSON whose result field is the integer 0.
     * Every other path returns false: an empty app key, an empty token, a null response, a missing
     * or non-zero result, or a body that does not parse.
     */
    private static boolean sendReport(Context context, ClientInfo clientInfo) {
        // The payload is serialised before the checks below, so it is built even when one of those
        // checks returns false.
        String payload = JsonSerializer.toJson(clientInfo).toString();
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either form of
        // a missing app key stops the upload.
        if (TextUtils.isEmpty(ConfigManager.getInstance().getAppKey())) {
            missingAppKeyText();
            return false;
        }
        // The token check uses the same null-or-empty rule. It reads the token field stored in the
        // ClientInfo, not a fresh value from PushSettings.
        if (TextUtils.isEmpty(clientInfo.token)) {
            missingTokenText();
            return false;
        }
        // The app key is read from ConfigManager a second time and forms the start of the
        // endpoint. The decoded path suffix is appended directly after it, with nothing added
        // between them.
        String endpoint = ConfigManager.getInstance().getAppKey() + ReportUploader.pathSuffix();
        ReportUploader.sendingText();
        // StatsUploader takes the context, endpoint and JSON payload and performs the request. A
        // null result from send is treated as no response and ends the attempt as a failure.
        String response = new StatsUploader(context, endpoint, payload).send();
        if (response == null) {
            ReportUploader.noResponseText();
            return false;
        }
        try {
            // Construction throws JSONException when the body is not a JSON object. The catch
            // below turns that into the failure path.
            JSONObject json = new JSONObject(response);
            String resultKey = ReportUploader.resultKey();
            // optInt returns the fallback -1 when the key is absent or its value cannot be read as
            // a number. So only an explicit 0 reaches the success branch; a value of 1, or a
            // missing field, falls through to the failure lines below.
            if (json.optInt(resultKey, -1) == 0) {
                ReportUploader.successText();
                return true;
            }
        }
        catch (Exception exception) {
            // an unparsable response counts as a failed request
        }
        // Reached after a non-zero or missing result, or after any exception while parsing or
        // reading the body.
        ReportUploader.failureText();
        return false;
    }

    /**
     * Decodes eleven characters from an inline array. report passes the result as the first
     * argument of logEvent.
     */
    public static String sourceKey() {
        // The array initializer fills all eleven slots at once, in the same order as the explicit
        // index assignments used in the longer methods.
        char[] codes = new char[]{208, 211, 241, 146, 216, 133, 219, 252, 190, 139, 236};
        char[] decoded = new char[11];
        decoded[0] = (char)(codes[0] ^ 179);
        decoded[1] = (char)(-codes[1] + 320);
        decoded[2] = (char)(20244 / codes[2]);
        decoded[3] = (char)(codes[3] ^ 253);
        decoded[4] = (char)(23112 / codes[4]);
        decoded[5] = (char)(codes[5] ^ 224);
        decoded[6] = (char)(-codes[6] + 329);
        decoded[7] = (char)(-codes[7] + 320);
        decoded[8] = (char)(codes[8] ^ 223);
        decoded[9] = (char)(-codes[9] + 255);
        decoded[10] = (char)(-codes[10] + 333);
        return String.copyValueOf(decoded);
    }

    /**
     * Builds the twelve-character second argument of logEvent using the same per-index scheme.
     */
    public static String eventName() {
        char[] codes = new char[12];
        codes[0] = 149;
        codes[1] = 155;
        codes[2] = 164;
        codes[3] = 134;
        codes[4] = 228;
        codes[5] = 185;
        codes[6] = 150;
        codes[7] = 148;
        codes[8] = 134;
        codes[9] = 221;
        codes[10] = 182;
        codes[11] = 157;
        char[] decoded = new char[12];
        decoded[0] = (char)(14751 / codes[0]);
        decoded[1] = (char)(-codes[1] + 263);
        decoded[2] = (char)(18204 / codes[2]);
        decoded[3] = (char)(codes[3] ^ 243);
        decoded[4] = (char)(22800 / codes[4]);
        decoded[5] = (char)(20165 / codes[5]);
        decoded[6] = (char)(15150 / codes[6]);
        decoded[7] = (char)(-codes[7] + 263);
        decoded[8] = (char)(codes[8] ^ 245);
        decoded[9] = (char)(-codes[9] + 318);
        decoded[10] = (char)(18746 / codes[10]);
        decoded[11] = (char)(-codes[11] + 258);
        return String.copyValueOf(decoded);
    }

    /**
     * Builds the 13-character first name passed to the RateLimiter2 constructor in report.
     */
    public static String limiterName() {
        char[] codes = new char[13];
        codes[0] = 210;
        codes[1] = 208;
        codes[2] = 195;
        codes[3] = 128;
        codes[4] = 244;
        codes[5] = 252;
        codes[6] = 210;
        codes[7] = 170;
        // The chained assignment sets indexes 8 and 9 to the same value, 172, so no slot is left
        // at its default zero.
        codes[9] = codes[8] = 172;
        codes[10] = 253;
        codes[11] = 156;
        codes[12] = 130;
        char[] decoded = new char[13];
        decoded[0] = (char)(codes[0] ^ 181);
        decoded[1] = (char)(20592 / codes[1]);
        decoded[2] = (char)(21255 / codes[2]);
        decoded[3] = (char)(-codes[3] + 223);
        decoded[4] = (char)(-codes[4] + 346);
        decoded[5] = (char)(codes[5] ^ 142);
        decoded[6] = (char)(-codes[6] + 323);
        decoded[7] = (char)(codes[7] ^ 201);
        decoded[8] = (char)(16684 / codes[8]);
        decoded[9] = (char)(19264 / codes[9]);
        decoded[10] = (char)(28336 / codes[10]);
        decoded[11] = (char)(codes[11] ^ 249);
        decoded[12] = (char)(codes[12] ^ 240);
        return String.copyValueOf(decoded);
    }

    /**
     * Builds the six-character suffix that sendReport appends directly to the app key to form the
     * upload endpoint.
     */
    public static String pathSuffix() {
        char[] codes = new char[]{255, 133, 179, 211, 187, 192};
        char[] decoded = new char[6];
        decoded[0] = (char)(codes[0] ^ 208);
        decoded[1] = (char)(14630 / codes[1]);
        decoded[2] = (char)(21301 / codes[2]);
        decoded[3] = (char)(codes[3] ^ 252);
        decoded[4] = (char)(-codes[4] + 303);
        decoded[5] = (char)(-codes[5] + 299);
        return String.copyValueOf(decoded);
    }

    /**
     * Returns a one-character string made by XORing a single code with a constant. report passes
     * it as the third argument of logEvent.
     */
    public static String eventTag() {
        return String.valueOf(new char[]{(char)((new char[]{235})[0] ^ 219)});
    }

    /**
     * Builds the 15-character second name passed to RateLimiter2. Together with limiterName, it
     * identifies the limiter in report.
     */
    public static String limiterGroup() {
        char[] codes = new char[15];
        codes[0] = 251;
        codes[1] = 176;
        codes[2] = 161;
        codes[3] = 190;
        codes[4] = 240;
        codes[5] = 249;
        codes[6] = 178;
        codes[7] = 148;
        codes[8] = 155;
        codes[9] = 251;
        codes[10] = 237;
        codes[11] = 233;
        codes[12] = 163;
        codes[13] = 235;
        codes[14] = 159;
        char[] decoded = new char[15];
        decoded[0] = (char)(16817 / codes[0]);
        decoded[1] = (char)(codes[1] ^ 253);
        decoded[2] = (char)(15295 / codes[2]);
        decoded[3] = (char)(15960 / codes[3]);
        decoded[4] = (char)(18960 / codes[4]);
        decoded[5] = (char)(18675 / codes[5]);
        decoded[6] = (char)(-codes[6] + 247);
        decoded[7] = (char)(11544 / codes[7]);
        decoded[8] = (char)(14725 / codes[8]);
        decoded[9] = (char)(-codes[9] + 333);
        decoded[10] = (char)(16353 / codes[10]);
        decoded[11] = (char)(codes[11] ^ 185);
        decoded[12] = (char)(12877 / codes[12]);
        decoded[13] = (char)(-codes[13] + 317);
        decoded[14] = (char)(13356 / codes[14]);
        return String.copyValueOf(decoded);
    }

    /**
     * Builds a 38-character text. sendReport calls it when StatsUploader returns null.
     */
    public static String noResponseText() {
        char[] codes = new char[38];
        codes[0] = 232;
        codes[1] = 178;
        codes[2] = 243;
        codes[3] = 170;
        codes[4] = 164;
        codes[5] = 179;
        codes[6] = 172;
        codes[7] = 253;
        codes[8] = 203;
        codes[9] = 253;
        codes[10] = 166;
        codes[11] = 191;
        codes[12] = 147;
        codes[13] = 232;
        codes[14] = 168;
        codes[15] = 233;
        codes[16] = 190;
        codes[17] = 134;
        codes[18] = 184;
        codes[19] = 160;
        codes[20] = 134;
        codes[21] = 211;
        codes[22] = 179;
        codes[23] = 233;
        codes[24] = 132;
        codes[25] = 127;
        codes[26] = 214;
        codes[27] = 147;
        codes[28] = 155;
        codes[29] = 158;
        codes[30] = 216;
        codes[31] = 208;
        codes[32] = 226;
        codes[33] = 240;
        codes[34] = 138;
        codes[35] = 183;
        codes[36] = 184;
        codes[37] = 190;
        char[] decoded = new char[38];
        decoded[0] = (char)(23664 / codes[0]);
        decoded[1] = (char)(17266 / codes[1]);
        decoded[2] = (char)(codes[2] ^ 154);
        decoded[3] = (char)(codes[3] ^ 198);
        decoded[4] = (char)(16564 / codes[4]);
        decoded[5] = (char)(codes[5] ^ 215);
        decoded[6] = (char)(-codes[6] + 204);
        decoded[7] = (char)(29348 / codes[7]);
        decoded[8] = (char)(-codes[8] + 314);
        decoded[9] = (char)(codes[9] ^ 221);
        decoded[10] = (char)(codes[10] ^ 212);
        decoded[11] = (char)(19291 / codes[11]);
        decoded[12] = (char)(codes[12] ^ 227);
        decoded[13] = (char)(25752 / codes[13]);
        decoded[14] = (char)(-codes[14] + 282);
        decoded[15] = (char)(codes[15] ^ 157);
        decoded[16] = (char)(codes[16] ^ 158);
        decoded[17] = (char)(-codes[17] + 233);
        decoded[18] = (char)(-codes[18] + 293);
        decoded[19] = (char)(-codes[19] + 192);
        decoded[20] = (char)(codes[20] ^ 242);
        decoded[21] = (char)(codes[21] ^ 188);
        decoded[22] = (char)(codes[22] ^ 216);
        decoded[23] = (char)(codes[23] ^ 140);
        decoded[24] = (char)(14520 / codes[24]);
        decoded[25] = (char)(-codes[25] + 185);
        decoded[26] = (char)(codes[26] ^ 246);
        decoded[27] = (char)(16758 / codes[27]);
        decoded[28] = (char)(15655 / codes[28]);
        decoded[29] = (char)(18170 / codes[29]);
        decoded[30] = (char)(codes[30] ^ 173);
        decoded[31] = (char)(-codes[31] + 316);
        decoded[32] = (char)(-codes[32] + 342);
        decoded[33] = (char)(7680 / codes[33]);
        decoded[34] = (char)(codes[34] ^ 228);
        decoded[35] = (char)(codes[35] ^ 194);
        decoded[36] = (char)(19872 / codes[36]);
        decoded[37] = (char)(codes[37] ^ 210);
        return String.copyValueOf(decoded);
    }

    /**
     * Builds a 39-character text. sendReport calls it when the result is not 0 or the body could
     * not be parsed.
     */
    public static String failureText() {
        char[] codes = new char[39];
        codes[0] = 253;
        codes[1] = 191;
        codes[2] = 222;
        codes[3] = 177;
        codes[4] = 216;
        codes[5] = 138;
        codes[6] = 214;
        codes[7] = 229;
        codes[8] = 244;
        codes[9] = 180;
        codes[10] = 140;
        codes[11] = 224;
        // The chained assignment puts 217 at both index 12 and index 13. The two slots are then
        // decoded differently, one by division and one by XOR.
        codes[13] = codes[12] = 217;
        codes[14] = 240;
        codes[15] = 182;
        codes[16] = 242;
        codes[17] = 155;
        codes[18] = 127;
        codes[19] = 138;
        codes[20] = 226;
        codes[21] = 166;
        codes[22] = 154;
        codes[23] = 255;
        codes[24] = 199;
        codes[25] = 139;
        codes[26] = 187;
        codes[27] = 227;
        codes[28] = 240;
        codes[29] = 171;
        codes[30] = 132;
        codes[31] = 171;
        codes[32] = 181;
        codes[33] = 184;
        codes[34] = 155;
        codes[35] = 243;
        codes[36] = 192;
        codes[37] = 227;
        codes[38] = 161;
        char[] decoded = new char[39];
        decoded[0] = (char)(-codes[0] + 355);
        decoded[1] = (char)(18527 / codes[1]);
        decoded[2] = (char)(-codes[2] + 327);
        decoded[3] = (char)(codes[3] ^ 221);
        decoded[4] = (char)(21816 / codes[4]);
        decoded[5] = (char)(codes[5] ^ 238);
        decoded[6] = (char)(6848 / codes[6]);
        decoded[7] = (char)(-codes[7] + 345);
        decoded[8] = (char)(-codes[8] + 355);
        decoded[9] = (char)(-codes[9] + 212);
        decoded[10] = (char)(-codes[10] + 254);
        decoded[11] = (char)(-codes[11] + 325);
        decoded[12] = (char)(24304 / codes[12]);
        decoded[13] = (char)(codes[13] ^ 182);
        decoded[14] = (char)(-codes[14] + 354);
        decoded[15] = (char)(-codes[15] + 298);
        decoded[16] = (char)(codes[16] ^ 210);
        decoded[17] = (char)(-codes[17] + 254);
        // This XOR constant is much smaller than the others in the table. The code at this index,
        // 127, is also the smallest divisor-range value in the document.
        decoded[18] = (char)(codes[18] ^ 18);
        decoded[19] = (char)(-codes[19] + 170);
        decoded[20] = (char)(-codes[20] + 342);
        decoded[21] = (char)(-codes[21] + 277);
        decoded[22] = (char)(codes[22] ^ 241);
        decoded[23] = (char)(-codes[23] + 356);
        decoded[24] = (char)(-codes[24] + 309);
        decoded[25] = (char)(codes[25] ^ 177);
        decoded[26] = (char)(codes[26] ^ 155);
        decoded[27] = (char)(25878 / codes[27]);
        decoded[28] = (char)(-codes[28] + 341);
        decoded[29] = (char)(codes[29] ^ 216);
        decoded[30] = (char)(15444 / codes[30]);
        decoded[31] = (char)(18468 / codes[31]);
        decoded[32] = (char)(-codes[32] + 297);
        decoded[33] = (char)(-codes[33] + 216);
        decoded[34] = (char)(codes[34] ^ 254);
        decoded[35] = (char)(27702 / codes[35]);
        decoded[36] = (char)(21888 / codes[36]);
        decoded[37] = (char)(-codes[37] + 338);
        decoded[38] = (char)(-codes[38] + 275);
        return String.copyValueOf(decoded);
    }

    /**
     * Returns a new zero-length String on every call. report uses it as the starting value of the
     * topic join.
     */
    public static String emptyString() {
        return new String(new char[0]);
    }

    /**
     * Returns a single character made by integer division of a constant by one code. report places
     * it before each topic.
     */
    public static String separator() {
        return String.valueOf(new char[]{(char)(9729 / (new char[]{207})[0])});
    }

    /**
     * Builds a 29-character text. sendReport calls it when ConfigManager has no app key.
     */
    public static String missingAppKeyText() {
        char[] codes = new char[29];
        codes[0] = 144;
        codes[1] = 199;
        codes[2] = 174;
        codes[3] = 218;
        codes[4] = 237;
        codes[5] = 245;
        codes[6] = 238;
        codes[7] = 243;
        codes[8] = 174;
        codes[9] = 238;
        codes[10] = 134;
        codes[11] = 155;
        codes[12] = 149;
        codes[13] = 196;
        codes[14] = 220;
        codes[15] = 175;
        codes[16] = 194;
        codes[17] = 219;
        codes[18] = 162;
        codes[19] = 255;
        codes[20] = 154;
        codes[21] = 239;
        codes[22] = 147;
        codes[23] = 220;
        codes[24] = 162;
        codes[25] = 160;
        codes[26] = 246;
        codes[27] = 234;
        codes[28] = 138;
        char[] decoded = new char[29];
        decoded[0] = (char)(14256 / codes[0]);
        decoded[1] = (char)(-codes[1] + 308);
        decoded[2] = (char)(codes[2] ^ 142);
        decoded[3] = (char)(codes[3] ^ 174);
        decoded[4] = (char)(-codes[4] + 348);
        decoded[5] = (char)(26215 / codes[5]);
        decoded[6] = (char)(-codes[6] + 339);
        decoded[7] = (char)(-codes[7] + 353);
        decoded[8] = (char)(-codes[8] + 206);
        decoded[9] = (char)(codes[9] ^ 156);
        decoded[10] = (char)(13534 / codes[10]);
        decoded[11] = (char)(-codes[11] + 267);
        decoded[12] = (char)(16539 / codes[12]);
        decoded[13] = (char)(codes[13] ^ 182);
        decoded[14] = (char)(codes[14] ^ 168);
        decoded[15] = (char)(-codes[15] + 207);
        decoded[16] = (char)(20176 / codes[16]);
        decoded[17] = (char)(codes[17] ^ 180);
        decoded[18] = (char)(-codes[18] + 277);
        decoded[19] = (char)(-codes[19] + 371);
        decoded[20] = (char)(codes[20] ^ 186);
        decoded[21] = (char)(codes[21] ^ 134);
        decoded[22] = (char)(16905 / codes[22]);
        decoded[23] = (char)(codes[23] ^ 252);
        decoded[24] = (char)(codes[24] ^ 199);
        decoded[25] = (char)(codes[25] ^ 205);
        decoded[26] = (char)(-codes[26] + 358);
        decoded[27] = (char)(codes[27] ^ 158);
        decoded[28] = (char)(16698 / codes[28]);
        return String.copyValueOf(decoded);
    }

    /**
     * Builds a 41-character text, the longest in the document. sendReport calls it when the
     * ClientInfo token is null or empty.
     */
    public static String missingTokenText() {
        char[] codes = new char[41];
        codes[0] = 204;
        codes[1] = 244;
        codes[2] = 151;
        codes[3] = 197;
        codes[4] = 199;
        codes[5] = 226;
        codes[6] = 168;
        codes[7] = 233;
        codes[8] = 137;
        codes[9] = 198;
        codes[10] = 244;
        codes[11] = 163;
        codes[12] = 214;
        codes[13] = 158;
        codes[14] = 194;
        codes[15] = 186;
        codes[16] = 127;
        codes[17] = 206;
        codes[18] = 178;
        codes[19] = 133;
        codes[20] = 211;
        codes[21] = 161;
        codes[22] = 207;
        codes[23] = 143;
        codes[24] = 174;
        codes[25] = 173;
        codes[26] = 188;
        codes[27] = 240;
        codes[28] = 212;
        codes[29] = 223;
        codes[30] = 230;
        codes[31] = 241;
        codes[32] = 145;
        codes[33] = 216;
        codes[34] = 205;
        codes[35] = 225;
        codes[36] = 164;
        codes[37] = 251;
        codes[38] = 223;
        codes[39] = 236;
        codes[40] = 245;
        char[] decoded = new char[41];
        decoded[0] = (char)(-codes[0] + 303);
        decoded[1] = (char)(codes[1] ^ 153);
        decoded[2] = (char)(4832 / codes[2]);
        decoded[3] = (char)(codes[3] ^ 177);
        decoded[4] = (char)(22089 / codes[4]);
        decoded[5] = (char)(-codes[5] + 333);
        decoded[6] = (char)(-codes[6] + 269);
        decoded[7] = (char)(codes[7] ^ 135);
        decoded[8] = (char)(codes[8] ^ 169);
        decoded[9] = (char)(-codes[9] + 312);
        decoded[10] = (char)(24644 / codes[10]);
        decoded[11] = (char)(-codes[11] + 275);
        decoded[12] = (char)(-codes[12] + 325);
        decoded[13] = (char)(codes[13] ^ 236);
        decoded[14] = (char)(codes[14] ^ 182);
        decoded[15] = (char)(5952 / codes[15]);
        decoded[16] = (char)(-codes[16] + 226);
        decoded[17] = (char)(codes[17] ^ 175);
        decoded[18] = (char)(codes[18] ^ 220);
        decoded[19] = (char)(13167 / codes[19]);
        decoded[20] = (char)(codes[20] ^ 182);
        decoded[21] = (char)(codes[21] ^ 205);
        decoded[22] = (char)(-codes[22] + 315);
        decoded[23] = (char)(14443 / codes[23]);
        decoded[24] = (char)(codes[24] ^ 202);
        decoded[25] = (char)(codes[25] ^ 141);
        decoded[26] = (char)(19176 / codes[26]);
        decoded[27] = (char)(26640 / codes[27]);
        decoded[28] = (char)(codes[28] ^ 166);
        decoded[29] = (char)(codes[29] ^ 255);
        decoded[30] = (char)(23230 / codes[30]);
        decoded[31] = (char)(codes[31] ^ 156);
        decoded[32] = (char)(-codes[32] + 257);
        decoded[33] = (char)(-codes[33] + 332);
        decoded[34] = (char)(24805 / codes[34]);
        decoded[35] = (char)(7200 / codes[35]);
        decoded[36] = (char)(codes[36] ^ 208);
        decoded[37] = (char)(-codes[37] + 362);
        decoded[38] = (char)(codes[38] ^ 180);
        decoded[39] = (char)(-codes[39] + 337);
        decoded[40] = (char)(codes[40] ^ 155);
        return String.copyValueOf(decoded);
    }

    /**
     * Builds the four-character JSON key that sendReport reads with optInt to decide success.
     * Changing any of its codes changes which response field is checked.
     */
    public static String resultKey() {
        char[] codes = new char[]{176, 194, 239, 224};
        char[] decoded = new char[4];
        decoded[0] = (char)(17424 / codes[0]);
        decoded[1] = (char)(codes[1] ^ 173);
        decoded[2] = (char)(codes[2] ^ 139);
        decoded[3] = (char)(-codes[3] + 325);
        return String.copyValueOf(decoded);
    }

    /**
     * Builds a 37-character text. sendReport calls it after both checks pass, just before the
     * request is made.
     */
    public static String sendingText() {
        char[] codes = new char[37];
        codes[0] = 224;
        codes[1] = 194;
        codes[2] = 128;
        codes[3] = 184;
        codes[4] = 226;
        codes[5] = 230;
        codes[6] = 188;
        codes[7] = 140;
        codes[8] = 176;
        codes[9] = 168;
        codes[10] = 223;
        codes[11] = 162;
        codes[12] = 215;
        codes[13] = 168;
        codes[14] = 228;
        codes[15] = 130;
        codes[16] = 201;
        codes[17] = 202;
        codes[18] = 154;
        codes[19] = 149;
        codes[20] = 156;
        codes[21] = 239;
        codes[22] = 227;
        codes[23] = 244;
        codes[24] = 144;
        codes[25] = 166;
        codes[26] = 168;
        codes[27] = 215;
        codes[28] = 209;
        codes[29] = 242;
        codes[30] = 243;
        codes[31] = 255;
        codes[32] = 172;
        codes[33] = 231;
        codes[34] = 149;
        codes[35] = 211;
        codes[36] = 248;
        char[] decoded = new char[37];
        decoded[0] = (char)(25536 / codes[0]);
        decoded[1] = (char)(codes[1] ^ 167);
        decoded[2] = (char)(-codes[2] + 240);
        decoded[3] = (char)(20424 / codes[3]);
        decoded[4] = (char)(25764 / codes[4]);
        decoded[5] = (char)(-codes[5] + 346);
        decoded[6] = (char)(-codes[6] + 293);
        decoded[7] = (char)(codes[7] ^ 226);
        decoded[8] = (char)(codes[8] ^ 215);
        decoded[9] = (char)(-codes[9] + 200);
        decoded[10] = (char)(22077 / codes[10]);
        decoded[11] = (char)(-codes[11] + 271);
        decoded[12] = (char)(codes[12] ^ 247);
        decoded[13] = (char)(19488 / codes[13]);
        decoded[14] = (char)(25308 / codes[14]);
        decoded[15] = (char)(-codes[15] + 237);
        decoded[16] = (char)(20301 / codes[16]);
        decoded[17] = (char)(22220 / codes[17]);
        decoded[18] = (char)(4928 / codes[18]);
        decoded[19] = (char)(17284 / codes[19]);
        decoded[20] = (char)(17316 / codes[20]);
        decoded[21] = (char)(codes[21] ^ 207);
        decoded[22] = (char)(codes[22] ^ 198);
        decoded[23] = (char)(-codes[23] + 359);
        decoded[24] = (char)(codes[24] ^ 188);
        decoded[25] = (char)(-codes[25] + 198);
        decoded[26] = (char)(codes[26] ^ 203);
        decoded[27] = (char)(codes[27] ^ 184);
        decoded[28] = (char)(codes[28] ^ 191);
        decoded[29] = (char)(28072 / codes[29]);
        decoded[30] = (char)(24543 / codes[30]);
        decoded[31] = (char)(-codes[31] + 365);
        decoded[32] = (char)(19952 / codes[32]);
        decoded[33] = (char)(-codes[33] + 289);
        decoded[34] = (char)(codes[34] ^ 181);
        decoded[35] = (char)(7807 / codes[35]);
        decoded[36] = (char)(-codes[36] + 363);
        return String.copyValueOf(decoded);
    }

}
