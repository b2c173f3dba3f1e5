/*
 * After setListener and startWatch, every ACTION_CLOSE_SYSTEM_DIALOGS broadcast is sorted by its
 * "reason" extra into one of the three Listener callbacks. The receiver calls the listener without
 * a null check, so setListener has to come before the first broadcast arrives.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the home and recent-apps keys, which apps never receive as key events: the system
 * closes its dialogs with ACTION_CLOSE_SYSTEM_DIALOGS and names the key in the "reason" extra.
 */
public class HomeKeyWatcher {
    private static final String EXTRA_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    public interface Listener {
        void onHomePressed();

        void onRecentAppsPressed();

        void onOtherKeyPressed();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private Listener listener;

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(EXTRA_REASON);
                // The constant is on the left of equals, so a broadcast with no reason extra
                // (null) goes to onOtherKeyPressed instead of throwing.
                if (REASON_HOME_KEY.equals(reason)) {
                    listener.onHomePressed();
                } else if (REASON_RECENT_APPS.equals(reason)) {
                    listener.onRecentAppsPressed();
                } else {
                    listener.onOtherKeyPressed();
                }
            }
        };
        // Registered without a handler, so onReceive and the listener calls run on the main thread
        // of the constructor's context.
        context.registerReceiver(receiver, filter);
    }
}
