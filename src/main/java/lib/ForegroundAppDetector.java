/*
 * Reports the package name of the app in front. Before Lollipop it reads the top running task.
 * From Lollipop on it reads the usage events of the last ten seconds. The last package that moved
 * to the foreground is kept in a static field and shared by all calls, so the answer carries over
 * across calls with no new events.
 */
package lib;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

/**
 * Finds the package in front from the usage events of the last few seconds: the latest
 * MOVE_TO_FOREGROUND wins. When no app moved in that time, the one found last is still in front.
 * Needs the usage access permission. Returns "" when no app is known yet.
 */
public class ForegroundAppDetector {
    private static final long EVENT_WINDOW_MS = 10 * 1000L;
    // Empty, never null, before any app was found: the lock chain maps it, and RxJava ends a
    // stream whose map returns null.
    private static String lastForegroundPackage = "";

    public static synchronized String getForegroundPackage(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Takes the package of the top activity in the one most recent running task.
            return am.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the last EVENT_WINDOW_MS are queried, which keeps each call cheap.
        UsageEvents events = usm.queryEvents(now - EVENT_WINDOW_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        // Events come in time order, so the last match wins. Example: A came forward 8 s ago and B
        // 2 s ago, so the result is B. With no match, the previous value stays.
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                lastForegroundPackage = event.getPackageName();
            }
        }
        return lastForegroundPackage;
    }
}
