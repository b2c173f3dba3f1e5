/*
 * Forwards page and event tracking to StatsReporter and to TCAgent, using the application context
 * from BaseApplication. trackEventDetailed always reports to StatsReporter under the "ui" category
 * first. When action is non-empty, it then picks a TCAgent overload according to which of lab and
 * extra are present.
 */
package app.push;

import android.text.TextUtils;

import applock.supermobile.base.BaseApplication;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import lib.Logger;

public final class AnalyticsTracker {
    public static void init() {
        StatsReporter.init();
    }

    public static void onPageStart(String page) {
        TCAgent.onPageStart(BaseApplication.getAppContext(), page);
    }

    public static void onPageEnd(String page) {
        TCAgent.onPageEnd(BaseApplication.getAppContext(), page);
    }

    public static void trackEvent(String action) {
        // Empty strings stand for "no label and no extra", which sends the bare action to TCAgent.
        trackEventDetailed(action, "", "", "");
    }

    public static void trackEventDetailed(String action, String lab, String extra, String eid) {
        Logger.log("DEV_AnalyticsSdk act is " + action + " lab is " + lab + " extra is " + extra + " eid is " + eid);
        StatsReporter.report("ui", action, lab, extra, eid, null);
        // With both lab and extra set, lab is the label and extra goes in a map under "val". With
        // neither set, only the action is sent. With just one set, that one is sent as the label.
        // For example, lab "" and extra "x" calls onEvent(ctx, action, "x"). An empty action skips
        // TCAgent but has already reached StatsReporter.
        if (!TextUtils.isEmpty(action)) {
            if (!TextUtils.isEmpty(lab) && !TextUtils.isEmpty(extra)) {
                Map map = new HashMap<>();
                map.put("val", extra);
                TCAgent.onEvent(BaseApplication.getAppContext(), action, lab, map);
            } else if (TextUtils.isEmpty(lab) && TextUtils.isEmpty(extra)) {
                TCAgent.onEvent(BaseApplication.getAppContext(), action);
            } else if (!TextUtils.isEmpty(lab)) {
                TCAgent.onEvent(BaseApplication.getAppContext(), action, lab);
            } else if (!TextUtils.isEmpty(extra)) {
                TCAgent.onEvent(BaseApplication.getAppContext(), action, extra);
            }
        }
    }
}
