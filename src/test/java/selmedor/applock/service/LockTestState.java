package selmedor.applock.service;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.push.ActivityStack;
import app.push.AppLockSettings;
import app.push.ForegroundTracker;
import app.push.KeepLiveManager;
import app.push.LockWindow;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import lib.ForegroundAppDetector;
import lib.PatternCircle;
import lib.UnlockStateManager;
import selmedor.applock.MainApp;
import selmedor.applock.TestSupport;
import selmedor.applock.data.entity.LockAppInfo;
import selmedor.applock.ui.lock.LockView;
import selmedor.applock.widget.pattern.PatternLockView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the lock-service tests share. The app keeps process-wide singletons (lock controller, lock
 * window, settings, activity stack) that would still point at an earlier test's application, so
 * the constructor builds them anew; RxJava's intervals run on a TestScheduler that tick() moves on
 * in 300 ms steps together with the main looper.
 */
final class LockTestState {
    final TestScheduler clock = new TestScheduler();
    private long eventTime;

    LockTestState() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ReflectionHelpers.setStaticField(LockWindow.class, "instance", null);
        ReflectionHelpers.setStaticField(UnlockStateManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ForegroundAppDetector.class, "lastForegroundPackage", "");
        ReflectionHelpers.setStaticField(ActivityStack.class, "instance", null);
        ReflectionHelpers.setStaticField(MainApp.class, "isAppInForeground", false);
        ReflectionHelpers.setStaticField(type("app.push.AppLockSettings$Holder"), "INSTANCE",
                ReflectionHelpers.callConstructor(AppLockSettings.class));
        KeepLiveManager.getInstance().setActivity(null);
        Object callbacks = ReflectionHelpers.getField(ForegroundTracker.getInstance(), "lifecycleCallbacks");
        ReflectionHelpers.setField(callbacks, "count", 0);
        // The controller registers its receivers once, on the application of its first use.
        LockService.LockController old = LockService.LockController.getInstance();
        old.stopChecks();
        try {
            old.unregisterReceivers();
        } catch (IllegalArgumentException builtForAnEarlierTest) {
            // its receivers went with that test's application
        }
        LockService.LockController.InstanceHolder.instance = new LockService.LockController();
    }

    void finish() {
        LockService.LockController.getInstance().stopChecks();
        RxJavaPlugins.reset();
    }

    static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the package as a locked app, the way the app list does. */
    static void lock(String pkg, String label) {
        LockAppInfo info = new LockAppInfo(pkg, true, false);
        info.setAppName(label);
        MainApp.getInstance().getLockInfoManager().saveApp(info);
    }

    /** Reports the package as moved to the foreground, as the usage stats service would. */
    void front(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) TestSupport.context().getSystemService(Context.USAGE_STATS_SERVICE);
        // just before now, as ForegroundAppDetector reads the clock, and after the event before
        eventTime = Math.max(eventTime + 1, System.currentTimeMillis() - 1);
        shadowOf(usm).addEvent(pkg, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** Lets the service's 300 ms checks run the given number of times. */
    void tick(int times) {
        for (int i = 0; i < times; i++) {
            clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    /** The lock screen among the windows WindowManager holds, or null. */
    static LockView lockView() {
        WindowManager wm = (WindowManager) TestSupport.context().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof LockView) {
                return (LockView) v;
            }
        }
        return null;
    }

    /** Draws the pattern through the circles' centres, one digit a circle. */
    static void draw(LockView view, String pattern) {
        PatternLockView plv = ReflectionHelpers.getField(view, "patternView");
        List<PatternCircle> circles = ReflectionHelpers.getField(plv, "circles");
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            PatternCircle c = circles.get(pattern.charAt(i) - '0');
            plv.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, c.x, c.y, 0));
        }
        PatternCircle last = circles.get(pattern.charAt(pattern.length() - 1) - '0');
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last.x, last.y, 0));
    }
}
