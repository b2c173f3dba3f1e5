/*
 * Resets the lock service's shared state before each test and gives the test small drivers for the
 * world around it: lock() saves an app as locked, front() adds a usage event as if that app came
 * to the front, tick() lets the periodic checks run, and lockView() looks for the lock screen
 * among the added windows. A test calls lock and front, then tick, then reads lockView() and
 * events. before() has to run first, since it installs the controller and grants the permissions
 * that all of these rely on.
 */
package selmedor.applock.service;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.push.LockWindow;
import app.push.TextHolder;
import lib.ForegroundAppDetector;
import lib.UnlockStateManager;
import selmedor.applock.MainApp;
import selmedor.applock.TestSupport;
import selmedor.applock.data.entity.LockAppInfo;
import selmedor.applock.ui.lock.LockView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The lock-service tests' rule: a fresh app state (TestSupport.Fresh) with a new lock controller,
 * lock window and unlock state, both permissions granted, and the EventBus texts posted collected
 * in {@link #events}. tick() moves the RxJava clock on in 300 ms steps together with the main looper.
 */
public class LockTestState extends TestSupport.Fresh {
    /**
     * Texts of every TextHolder posted after before() subscribes, in posting order; nothing here
     * ever clears it.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Time of the last event front() added, starting at 0, so that each new event can be placed
     * strictly after it.
     */
    private long eventTime;

    @Override
    protected void before() {
        super.before();
        // These statics last for the whole run, so they are reset here; otherwise a value left by
        // an earlier test would be seen by this one.
        ReflectionHelpers.setStaticField(LockWindow.class, "instance", null);
        ReflectionHelpers.setStaticField(UnlockStateManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ForegroundAppDetector.class, "lastForegroundPackage", "");
        // The controller registers its receivers once, on the application of its first use.
        LockService.LockController old = LockService.LockController.getInstance();
        // Stops the old controller's checks first, so none of them keeps running beside the
        // controller installed below.
        old.stopChecks();
        try {
            old.unregisterReceivers();
        } catch (IllegalArgumentException builtForAnEarlierTest) {
            // its receivers went with that test's application
        }
        // Set straight into the holder, so from here on getInstance() returns a controller whose
        // receivers register on this test's application.
        LockService.LockController.InstanceHolder.instance = new LockService.LockController();
        TestSupport.grant(true, true);
        // From here on, each posted TextHolder reaches onEvent and is added to events.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(TextHolder event) {
        events.add(event.text);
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
            // Both clocks move the same 300 ms, so each step runs one due check on the Rx side and
            // then the main-thread work that check posted; times of 0 moves nothing.
            clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    /** The lock screen among the windows WindowManager holds, or null. */
    static LockView lockView() {
        WindowManager wm = (WindowManager) TestSupport.context().getSystemService(Context.WINDOW_SERVICE);
        // The shadow keeps the views that were added and not yet removed; the first LockView found
        // is returned.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof LockView) {
                return (LockView) v;
            }
        }
        return null;
    }
}
