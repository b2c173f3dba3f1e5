/*
 * Robolectric tests for the push helpers. They cover TopicManager subscriptions stored in
 * PushSettings and mirrored in FirebaseMessaging, ReportUploader posting client info to a local
 * HttpServer, the RateLimiter quotas kept in SecurePrefs, and SecurePrefs itself. Before each test
 * the Firebase topic set is emptied, the server is started on a free port, and ConfigManager is
 * pointed at it through a system property. After each test the server stops and both properties
 * are cleared. The server records each request line and body and answers with the current reply.
 */
package app.push;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import selmedor.applock.TestSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Topics, the client report against a server of the test's own on 127.0.0.1, and the rate limiters.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Context ctx = TestSupport.context();
    /**
     * Copy-on-write lists, because the server's handler thread appends while the test thread
     * reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread sets it and the handler thread reads it on every request.
     */
    private volatile String reply;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        FirebaseMessaging fcm = FirebaseMessaging.getInstance();
        // Starts each test with no subscribed topics, so subscription checks see only what that
        // test added.
        for (String topic : fcm.getSubscribedTopics()) fcm.unsubscribeFromTopic(topic);
        // Port 0 lets the system choose a free port, which is read back into the server URL
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply is read per request, so a test can change it between report calls.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(ConfigManager.PROPERTY_SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort());
        // A result of 0 is the default reply; the reports tests treat it as success, and other
        // results go uncounted.
        reply = new JSONObject().put(ReportUploader.resultKey(), 0).toString();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(ConfigManager.PROPERTY_SERVER_URL);
        System.clearProperty(ConfigManager.PROPERTY_APP_KEY);
    }

    private static String topic(String name) {
        // Stored and subscribed topic names carry subscribePrefix before the name given to
        // subscribeTopic.
        return TopicManager.subscribePrefix() + name;
    }

    private Set<String> subscribed() {
        return FirebaseMessaging.getInstance().getSubscribedTopics();
    }

    private void storeToken(String token) {
        // Stores the token where ReportUploader reads it. An empty token makes report send
        // nothing.
        new SecurePrefs(ctx, PushSettings.tokenPrefs()).edit().putString(PushSettings.tokenKeyName(), token).commit();
    }

    private SecurePrefs quotaStore() {
        return new SecurePrefs(ctx, ReportUploader.limiterName());
    }

    private long reportsCounted() {
        // The count lives in the limiter's SecurePrefs file under the group name plus the count
        // suffix, and it grows only on successful reports.
        return quotaStore().getLong(ReportUploader.limiterGroup() + RateLimiter2.countKeySuffix(), 0L);
    }

    /** Moves the report limiter's last call far back, as if its wait had passed. */
    private void passReportWait() {
        quotaStore().edit().putLong(ReportUploader.limiterGroup() + RateLimiter2.lastTimeSuffix(), 0L).commit();
    }

    @Test
    public void subscribedTopicsAreStoredListedAndUnsubscribed() {
        TopicManager.subscribeTopic(ctx, "x");
        TopicManager.subscribeTopic(ctx, "y");

        // Stored in subscription order with the prefix, and subscribing also turns PushSettings
        // on.
        assertArrayEquals(new String[]{topic("x"), topic("y")}, TopicManager.getStoredTopics(ctx));
        assertTrue(subscribed().contains(topic("x")) && subscribed().contains(topic("y")));
        assertTrue(PushSettings.isEnabled(ctx));
        String[] all = TopicManager.getTopics(ctx);
        // getTopics returns a header, then the default topics, then the stored topics; with two
        // stored, the last of the twelve entries is the second one subscribed.
        assertEquals(12, all.length);
        assertEquals(TopicManager.defaultsHeader(), all[0]);
        assertEquals(TopicManager.defaultTopic1(), all[1]);
        assertEquals(topic("y"), all[11]);

        TopicManager.unsubscribeTopic(ctx, "x");
        assertArrayEquals(new String[]{topic("y")}, TopicManager.getStoredTopics(ctx));
        assertFalse(subscribed().contains(topic("x")));
    }

    @Test
    public void duplicateEmptyAndMissingTopics() {
        TopicManager.subscribeTopic(ctx, "x");
        // A repeated name is stored once, an empty name is ignored, and unsubscribing an unknown
        // name changes nothing.
        TopicManager.subscribeTopic(ctx, "x");
        TopicManager.subscribeTopic(ctx, "");
        TopicManager.unsubscribeTopic(ctx, "missing");
        assertArrayEquals(new String[]{topic("x")}, TopicManager.getStoredTopics(ctx));

        // Every stored copy goes at once; the others keep their order.
        PushSettings.saveTopics(ctx, new String[]{topic("y"), topic("x"), topic("y")});
        TopicManager.unsubscribeTopic(ctx, "y");
        assertArrayEquals(new String[]{topic("x")}, TopicManager.getStoredTopics(ctx));
    }

    @Test
    public void refreshStoresDeviceValuesAndMovesAChangedOne() {
        // The default locale is saved here and restored in finally, so later tests do not run
        // under a changed locale.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("en", "US"));
            // One refresh subscribes the main topic and stores country, language, SDK level,
            // device id, version code and time zone. It also subscribes a topic built from the
            // country key and its value.
            TopicManager.refreshTopics(ctx);
            assertTrue(subscribed().contains(TopicManager.mainTopic()));
            assertEquals("US", PushSettings.getStringValue(ctx, TopicManager.countryKey()));
            assertEquals("en", PushSettings.getStringValue(ctx, TopicManager.languageKey()));
            assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), PushSettings.getStringValue(ctx, TopicManager.sdkVersionKey()));
            assertEquals(DeviceIdSource.getInstance().getDeviceId(), PushSettings.getStringValue(ctx, TopicManager.deviceIdKey()));
            assertFalse(PushSettings.getStringValue(ctx, TopicManager.versionCodeKey()).isEmpty());
            assertFalse(PushSettings.getStringValue(ctx, TopicManager.timeZoneKey()).isEmpty());
            assertTrue(subscribed().contains(TopicManager.countryKey() + "US"));
            // The country topic also appears among the listed topics at index 7.
            assertEquals(TopicManager.defaultTopic7() + "US", TopicManager.getTopics(ctx)[7]);
            int count = subscribed().size();

            Locale.setDefault(new Locale("de", "DE"));
            TopicManager.refreshTopics(ctx);
            assertEquals("DE", PushSettings.getStringValue(ctx, TopicManager.countryKey()));
            assertFalse(subscribed().contains(TopicManager.countryKey() + "US"));
            assertTrue(subscribed().contains(TopicManager.countryKey() + "DE"));
            assertTrue(subscribed().contains(TopicManager.languageKey() + "de"));
            // A changed locale swaps the old country topic for the new one and subscribes the new
            // language. The total count stays the same, so the old topics are replaced rather than
            // kept.
            assertEquals(count, subscribed().size());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void reportPostsClientInfoAndUsesTheQuota() throws Exception {
        storeToken("tok123");
        TopicManager.subscribeTopic(ctx, "news");

        ReportUploader.report(ctx);

        // The report is a POST to "/" plus the app key plus pathSuffix, on the server set up in
        // startServer.
        assertEquals("POST /" + ServerConfig.appKey + ReportUploader.pathSuffix(), requests.get(0));
        JSONObject sent = new JSONObject(bodies.get(0));
        assertEquals(ctx.getPackageName(), sent.getString("g_pkgname"));
        assertEquals("tok123", sent.getString("g_token"));
        assertEquals(DeviceIdSource.getInstance().getBid(), sent.getString("g_bid"));
        // The topics field ends with the stored topic, so stored topics come last in what is sent.
        assertTrue(sent.getString("g_topics").endsWith(topic("news")));
        assertEquals(PushSettings.getClientTime(ctx), sent.getLong("g_client_time"));
        assertTrue(sent.getLong("g_client_time") > 0 && sent.has("g_pkgvercode") && sent.has("g_pkgvername"));
        // One successful report adds one to the count.
        assertEquals(1L, reportsCounted());

        // The limiter blocks this second call, so no second request reaches the server.
        ReportUploader.report(ctx); // within the wait
        assertEquals(1, requests.size());
    }

    @Test
    public void reportStopsAtThreeADay() {
        storeToken("tok");
        // Each of the four calls is made past the wait, but only three reach the server because
        // the count stops at three.
        for (int i = 0; i < 4; i++) {
            passReportWait();
            ReportUploader.report(ctx);
        }
        assertEquals(3, requests.size());
        assertEquals(3L, reportsCounted());
    }

    @Test
    public void reportWithoutKeyOrTokenSendsNothing() {
        // An empty token, and then an empty app key with a valid token, each stop the report
        // before any request or count.
        storeToken("");
        ReportUploader.report(ctx);
        storeToken("tok");
        System.setProperty(ConfigManager.PROPERTY_APP_KEY, "");
        passReportWait();
        ReportUploader.report(ctx);

        assertTrue(requests.isEmpty());
        assertEquals(0L, reportsCounted());
    }

    @Test
    public void failedReportsKeepTheQuota() throws Exception {
        storeToken("tok");
        // A nonzero result, then a reply that is not JSON, then a stopped server. Only the first
        // two reach the server, and none of the three is counted.
        reply = new JSONObject().put(ReportUploader.resultKey(), 5).toString();
        ReportUploader.report(ctx);
        reply = "not json";
        passReportWait();
        ReportUploader.report(ctx);
        server.stop(0);
        passReportWait();
        ReportUploader.report(ctx);

        assertEquals(2, requests.size());
        assertEquals(0L, reportsCounted());
    }

    @Test
    public void rateLimiterWaitsBetweenRunsAndStopsAtTheDailyCount() {
        // The last argument, 2, is the count at which this limiter stops running, as the checks
        // below show.
        RateLimiter limiter = new RateLimiter(ctx, "limits", "p_", 300000L, 600000L, 2);
        SecurePrefs store = new SecurePrefs(ctx, "limits");
        String timeKey = "p_" + RateLimiter.decodeTimeKeySuffix();

        assertTrue(limiter.shouldRun());
        // A second call right after the first is refused, because the stored time is recent.
        assertFalse(limiter.shouldRun());
        store.edit().putLong(timeKey, 0L).commit();
        assertTrue(limiter.shouldRun());
        store.edit().putLong(timeKey, 0L).commit();
        // The time is reset again, but the count has already reached 2, so this run is refused and
        // the count stays 2.
        assertFalse(limiter.shouldRun());
        assertEquals(2L, store.getLong("p_" + RateLimiter.decodeCountKeySuffix(), 0L));

        // Another stored day starts the count again.
        store.edit().putString("p_" + RateLimiter.decodeDateKeySuffix(), "another day").commit();
        assertTrue(limiter.shouldRun());
    }

    @Test
    public void securePrefsKeepNoPlainTextOnDisk() throws Exception {
        // A string, a boolean and a long written through one editor and committed together.
        new SecurePrefs(ctx, "plainfile").edit().putString("name", "valueXYZ").putBoolean("flag", true)
                .putLong("num", 1234567890123L).commit();

        SecurePrefs prefs = new SecurePrefs(ctx, "plainfile");
        assertEquals("valueXYZ", prefs.getString("name", "d"));
        assertTrue(prefs.getBoolean("flag", false));
        assertEquals(1234567890123L, prefs.getLong("num", 0L));
        assertEquals(7L, prefs.getLong("missing", 7L));
        // A different file name sees none of those values and gets the default.
        assertEquals("d", new SecurePrefs(ctx, "other").getString("name", "d"));
        StringBuilder disk = new StringBuilder();
        // Reads every raw file in shared_prefs. Neither the value, the quoted key nor the file
        // name may appear anywhere, so none of them is stored as plain text.
        for (File file : new File(ctx.getApplicationInfo().dataDir, "shared_prefs").listFiles()) {
            disk.append(file.getName()).append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(disk.length() > 0);
        assertFalse(disk.toString().contains("valueXYZ") || disk.toString().contains("\"name\"")
                || disk.toString().contains("plainfile"));

        // Putting null removes the key, so a fresh instance returns the default.
        prefs.edit().putString("name", null).commit();
        assertEquals("d", new SecurePrefs(ctx, "plainfile").getString("name", "d"));
    }
}
