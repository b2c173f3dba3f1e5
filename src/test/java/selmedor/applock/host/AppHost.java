/*
 * A manual harness that runs the app inside Robolectric and prints where each launch lands.
 * start() loops over launches: follow() starts the launcher intent and then each activity the app
 * starts next, startServices() runs every service started along the way, and print() waits for
 * background work and then dumps the screen's visible texts. The open list is shared by these
 * methods within one launch, and its last entry is the current screen. After each launch the open
 * activities are torn down and the list is cleared.
 */
package selmedor.applock.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import selmedor.applock.R;
import selmedor.applock.TestSupport;
import selmedor.applock.ui.lock.LockSettingActivity;
import selmedor.applock.widget.pattern.PatternLockView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: the application (MainApp) is created as Android does,
 * the launcher intent is started, each activity and service the app starts is started in turn,
 * and the screen the app lands on is printed with its visible texts. Not part of the test run:
 * README gives the command. -Dhost.launches=N starts the app N times in one install;
 * -Dhost.pattern=0124 draws that pattern twice, tapping Next, when a launch lands on lock setup.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * The controllers started during the current launch, in start order. follow treats the last
     * one as the screen the app is on.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    /**
     * How many toasts have been printed so far. Because ShadowToast counts cumulatively, print
     * compares against this to find toasts that appeared since its previous call.
     */
    private static int toastsPrinted;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Integer.getInteger falls back to 1 when the property is missing or is not a number.
        int launches = Integer.getInteger("host.launches", 1);
        String pattern = System.getProperty("host.pattern", "");
        for (int launch = 1; launch <= launches; launch++) {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = follow(launcher);
            print("Launch " + launch, screen);
            if (screen instanceof LockSettingActivity && !pattern.isEmpty()) {
                // Each round draws the pattern, clicks, and idles, so the app handles one round
                // before the next round starts.
                for (int step = 0; step < 2; step++) {
                    TestSupport.drawPattern((PatternLockView) screen.findViewById(R.id.dp), pattern);
                    screen.findViewById(R.id.gk).performClick();
                    TestSupport.idle();
                }
                // follow(null) continues from whatever the last click started. If nothing was
                // started, it returns the top open screen, which is then printed again.
                print("After drawing " + pattern + " twice", follow(null));
            }
            for (ActivityController<? extends Activity> controller : open) {
                // Activities are torn down in start order, so the next launch begins with none
                // open. Services built by startServices are not torn down.
                controller.pause().stop().destroy();
            }
            open.clear();
        }
    }

    /** Starts the given intent, then every activity and service started after it. */
    private Activity follow(Intent intent) throws Exception {
        // With nothing to start, the result stays the top open screen. When open is empty and
        // there is no intent, the result is null, and print would then throw.
        Activity last = open.isEmpty() ? null : open.get(open.size() - 1).get();
        Intent next = intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null) {
            // Class.forName needs the component's class on the classpath, and asSubclass throws if
            // that class is not an Activity. setup() takes the activity through create, start,
            // resume and visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            open.add(controller);
            last = controller.get();
            // Services are drained after each activity, so those started during its setup run
            // before the next activity is built.
            startServices();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return last;
    }

    private void startServices() throws Exception {
        Intent service;
        // Each poll removes one intent from the queue. A service started by another service's
        // create or startCommand is therefore picked up by a later turn of the same loop.
        // startCommand is called with flags 0 and start id 1.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                    service).create().startCommand(0, 1);
            System.out.println("Service started: " + service.getComponent().getClassName());
        }
    }

    private static void print(String title, Activity screen) throws InterruptedException {
        // Lets the app's background loads (the app list) reach the screen.
        for (int i = 0; i < 10; i++) {
            // Real sleeps give background threads time to finish, and idling after each one
            // delivers what they posted. The longest wait is 10 × 50 ms = 500 ms.
            Thread.sleep(50);
            TestSupport.idle();
        }
        System.out.println(title + ": landed on " + screen.getClass().getName());
        texts(screen.getWindow().getDecorView());
        // Example: if the count is 3 while toastsPrinted is 1, only the latest toast's text is
        // printed and toastsPrinted becomes 3.
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            toastsPrinted = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void texts(View view) {
        // isShown is false for a hidden view and for every view inside a hidden parent, so the
        // walk skips the whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
