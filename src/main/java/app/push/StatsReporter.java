/*
 * report builds one JSON event on the calling thread: the caller's fields, the device id from
 * DeviceIdSource and the current time in milliseconds. Its upload is queued on a single background
 * thread, so events go out one at a time in the order reported. A failed upload is not retried,
 * because StatsUploader's null result is ignored.
 */
package app.push;

import android.text.TextUtils;

import applock.supermobile.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends analytics events to the stats server, one POST per event, on a background thread. Events
 * without an app key are dropped.
 */
public class StatsReporter {
    private static final String EVENT_PATH = "/event";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Called by AnalyticsTracker at start; there is nothing to set up.
     */
    public static void init() {
    }

    /**
     * @param params unused: the one caller passes null.
     */
    public static void report(String category, String action, String label, String extra,
                              String eid, Map<String, String> params) {
        final String appKey = ConfigManager.getInstance().getAppKey();
        // Checked on every call, since ConfigManager reads the system property each time.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        final JSONObject event = new JSONObject();
        // JSONObject.put with a null value drops the key, so a null label or extra is simply
        // absent from the event.
        try {
            event.put("category", category);
            event.put("action", action);
            event.put("label", label);
            event.put("extra", extra);
            event.put("eid", eid);
            event.put("bid", DeviceIdSource.getInstance().getBid());
            // The time is taken when report is called, not when the queued upload runs.
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // appKey + EVENT_PATH is passed as the endpoint, which StatsUploader appends after
                // the server address and a slash.
                new StatsUploader(BaseApplication.getAppContext(), appKey + EVENT_PATH, event.toString()).send();
            }
        });
    }
}
