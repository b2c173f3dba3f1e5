// Stand-in for mobi.andrutil.autolog.AutologManager (an SDK no registry serves): only the launcher
// icon calls, done through the enabled state of the launcher activity.
package mobi.andrutil.autolog;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class AutologManager {
    private static final String LAUNCHER_ACTIVITY = "selmedor.applock.ui.SplashActivity";

    private static ComponentName launcherComponent(Context context) {
        return new ComponentName(context.getPackageName(), LAUNCHER_ACTIVITY);
    }

    /**
     * The icon is visible unless the launcher activity has been disabled.
     */
    public static boolean isAppIconVisible(Context context) {
        int state = context.getPackageManager().getComponentEnabledSetting(launcherComponent(context));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public static void setAppIconVisible(Context context, boolean visible) {
        context.getPackageManager().setComponentEnabledSetting(launcherComponent(context),
                visible ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
