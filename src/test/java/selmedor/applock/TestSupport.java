package selmedor.applock;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import lib.PatternCircle;
import selmedor.applock.widget.pattern.PatternLockView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: granting the two permissions the app needs, installing launchable apps
 * of their own, and letting the main looper run.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(boolean overlay, boolean usageAccess) {
        ShadowSettings.setCanDrawOverlays(overlay);
        AppOpsManager appOps = (AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context().getPackageName(),
                usageAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Installs a package; with launchable it gets a launcher activity. */
    public static PackageInfo install(String packageName, String label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = 10000 + Math.abs(packageName.hashCode() % 10000);
        shadowOf(context().getPackageManager()).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        return info;
    }

    /** Draws the pattern ("0124": dot values in order) on the view with touch events. */
    public static void drawPattern(PatternLockView view, String dots) {
        List<PatternCircle> circles = ReflectionHelpers.getField(view, "circles");
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            PatternCircle circle = circles.get(dots.charAt(i) - '0');
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, circle.x, circle.y, 0));
        }
        PatternCircle last = circles.get(dots.charAt(dots.length() - 1) - '0');
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + dots.length(), MotionEvent.ACTION_UP, last.x, last.y, 0));
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
