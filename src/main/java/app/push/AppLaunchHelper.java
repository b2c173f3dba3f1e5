/*
 * Process-wide helper that writes lock state in two places: a flag into the preferences from
 * PrefsUtil, and the last foreground package into MainApp's lock info manager. The instance is
 * made lazily under a class lock and keeps only the application context, so an Activity passed to
 * get is never held.
 */
package app.push;

import android.content.Context;

import selmedor.applock.MainApp;

/**
 * Keeps what the lock side needs to know about how this app was left.
 */
public class AppLaunchHelper {
    private static AppLaunchHelper instance;

    private final Context context;

    private AppLaunchHelper(Context context) {
        this.context = context;
    }

    public static synchronized AppLaunchHelper get(Context context) {
        if (instance == null) {
            // Only the first call builds the instance; later calls ignore their context, which
            // maps to the same application context anyway.
            instance = new AppLaunchHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stored under "lock_delay_reset": whether the lock delay starts over.
     */
    public void setLockDelayReset(boolean reset) {
        PrefsUtil.getPrefs(context).edit().putBoolean("lock_delay_reset", reset).apply();
    }

    /**
     * Records the package last in front, which LockService reads back as its last unlocked app.
     */
    public void setLastPackage(String packageName) {
        MainApp.getInstance().getLockInfoManager().setLastApp(packageName);
    }
}
