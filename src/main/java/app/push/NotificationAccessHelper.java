package app.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import selmedor.applock.MainApp;

public class NotificationAccessHelper {
    // 检查是否已授权
    public static boolean isNotificationListenerEnabled(Context context) {
        String enabledListeners = Settings.Secure.getString(
                MainApp.getInstance().getContentResolver(),
                "enabled_notification_listeners"
        );
        return enabledListeners != null && enabledListeners.contains(MainApp.getInstance().getPackageName());
    }

    // 跳转到系统设置页
    public static void openNotificationListenerSettings(Context context) {
        try {
            LockSuspender.suspend();
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            if (!(context instanceof android.app.Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
