/*
 * Relays each posted notification's package name as an in-process "Msg" broadcast with a "package"
 * extra through LocalBroadcastManager. It also keeps the latest notification in a static field
 * that code in this package can read.
 */
package selmedor.applock.service;

import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

public class LockNotificationListenerService extends NotificationListenerService {


    Context appContext;

    static StatusBarNotification lastNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached here because onNotificationPosted needs a context for LocalBroadcastManager.
        appContext = getApplicationContext();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        lastNotification = sbn;

        // Any failure while building or sending the broadcast is printed and swallowed, so the
        // listener keeps receiving notifications.
        try {
            String appPackage = sbn.getPackageName();

            Intent intent = new Intent("Msg");

            intent.putExtra("package", appPackage);

            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

}
