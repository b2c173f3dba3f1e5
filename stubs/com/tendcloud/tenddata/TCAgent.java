// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
// serves. It sends nothing anywhere: page and event calls are only written to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end: " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event: " + eventId);
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        Log.d(TAG, "event: " + eventId + " label: " + eventLabel);
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map map) {
        Log.d(TAG, "event: " + eventId + " label: " + eventLabel + " params: " + map);
    }
}
