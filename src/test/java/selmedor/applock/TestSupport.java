/*
 * Shared helpers for the Robolectric tests, which drive the app's environment through Robolectric
 * shadows and reach into the app's singletons by reflection. grant and install set up what the app
 * reads: overlay and usage-access permissions, and installed packages. drawPattern and started let
 * a test act on a screen and then see where the app went. idle runs work the app posted to the
 * main looper. Fresh is a JUnit rule: its before() must run before a test touches any app
 * singleton, and its after() undoes the RxJava scheduler overrides it installed.
 */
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

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.push.ActivityStack;
import app.push.AppLockSettings;
import app.push.ForegroundTracker;
import app.push.KeepLiveManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import lib.PatternCircle;
import selmedor.applock.widget.pattern.PatternLockView;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: granting the two permissions the app needs, installing launchable apps
 * of their own, drawing a pattern, letting the main looper run, and a fresh app state.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Every helper goes through this one application, so all of them share the same shadowed
     * package manager, app ops and started-intent queues.
     */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call replaces the previous state of both permissions, so a test can revoke and regrant
     * them partway through. The usage op is set for this app's own uid and package, as
     * MODE_ALLOWED when granted or MODE_IGNORED when not.
     */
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
        // The uid comes from the package name and falls in 10000..19999. The remainder is taken
        // before abs, so Math.abs never sees Integer.MIN_VALUE. Example: a hashCode of -123456789
        // gives a remainder of -6789, abs 6789, so the uid is 16789.
        info.applicationInfo.uid = 10000 + Math.abs(packageName.hashCode() % 10000);
        shadowOf(context().getPackageManager()).installPackage(info);
        // getLaunchIntentForPackage looks for an ACTION_MAIN activity with CATEGORY_LAUNCHER, so a
        // launchable package needs both the activity and this filter. The activity is registered
        // before the filter is attached to it.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        return info;
    }

    /** Draws the pattern ("0124": dot values in order) on the view with touch events, then idles. */
    public static void drawPattern(PatternLockView view, String dots) {
        // The view's private circles list is read by reflection. Each character minus '0' indexes
        // into that list, so every character must be a digit below circles.size(), or get throws.
        List<PatternCircle> circles = ReflectionHelpers.getField(view, "circles");
        long time = SystemClock.uptimeMillis();
        PatternCircle circle = null;
        for (int i = 0; i < dots.length(); i++) {
            circle = circles.get(dots.charAt(i) - '0');
            // All events share one downTime, so they form a single gesture, and each one comes 1
            // ms after the last. For "0124" that is DOWN at +0 on circle 0, then MOVE at +1, +2
            // and +3 on circles 1, 2 and 4, then UP at +4.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, circle.x, circle.y, 0));
        }
        // The UP event reuses the last circle's coordinates. circle stays null for an empty
        // string, so dots must hold at least one digit.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + dots.length(), MotionEvent.ACTION_UP, circle.x, circle.y, 0));
        // Runs whatever the view posted in reaction to the finished gesture, before the caller
        // asserts anything.
        idle();
    }

    /** The class name of the next activity the app started, or null. */
    public static String started() {
        // getNextStartedActivity removes the intent from the shadow's queue, so successive calls
        // return successive starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static void idle() {
        // Runs the main looper's queued tasks that are already due. It does not advance the RxJava
        // clock of Fresh.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A rule for tests that run the app's screens or services. The app's process-wide singletons
     * (settings with the cached pattern, activity stack, foreground count, EventBus) would still
     * hold an earlier test's state, so they are built anew. RxJava's computation work runs on
     * {@link #clock}, which moves only when the test moves it; io and new-thread work runs at once.
     */
    public static class Fresh extends ExternalResource {
        /**
         * Tests move this clock with advanceTimeBy. Until they do, nothing scheduled on the
         * computation scheduler runs.
         */
        public final TestScheduler clock = new TestScheduler();

        @Override
        protected void before() {
            // These handlers apply to every scheduler lookup after this point. Trampoline runs io
            // and new-thread work on the calling thread, so its results exist as soon as the call
            // returns.
            RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
            RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
            RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
            // AppLockSettings$Holder is loaded by its binary name, and its static INSTANCE is
            // replaced with a newly constructed AppLockSettings, so no pattern cached by an
            // earlier test remains. If a field name here stops matching the app's code,
            // ReflectionHelpers throws in before() and every test that uses the rule fails.
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(TestSupport.class.getClassLoader(),
                    "app.push.AppLockSettings$Holder"), "INSTANCE", ReflectionHelpers.callConstructor(AppLockSettings.class));
            ReflectionHelpers.setStaticField(ActivityStack.class, "instance", null);
            ReflectionHelpers.setStaticField(MainApp.class, "isAppInForeground", false);
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            // Drops any activity that an earlier test handed to KeepLiveManager.
            KeepLiveManager.getInstance().setActivity(null);
            // The foreground tracker counts activities through its lifecycle callbacks' count
            // field. Resetting it to 0 keeps activities started by an earlier test from making the
            // app look started.
            Object callbacks = ReflectionHelpers.getField(ForegroundTracker.getInstance(), "lifecycleCallbacks");
            ReflectionHelpers.setField(callbacks, "count", 0);
        }

        @Override
        protected void after() {
            // Restores every RxJava scheduler handler, so later tests without this rule get the
            // real schedulers.
            RxJavaPlugins.reset();
        }
    }
}
