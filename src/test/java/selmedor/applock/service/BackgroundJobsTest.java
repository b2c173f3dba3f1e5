/*
 * Tests of the app's work away from its main screens: the prompt to lock a newly installed app,
 * keep-alive, starting at boot, the notification listener, and hiding the launcher icon. Each test
 * creates the service or activity it needs with Robolectric, triggers the system event with a
 * broadcast or a direct call, and reads what the app started from the application's shadow. The
 * LockTestState rule supplies fresh state for each test and the list of events the app logged.
 */
package selmedor.applock.service;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.push.LockManager;
import mobi.andrutil.autolog.AutologManager;
import selmedor.applock.MainApp;
import selmedor.applock.R;
import selmedor.applock.TestSupport;
import selmedor.applock.keeplive.KeepLiveActivity;
import selmedor.applock.keeplive.KeepLiveService;
import selmedor.applock.ui.MainActivity;
import selmedor.applock.ui.PackageAddedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-app prompt, keep-alive, boot, notification listener and hidden icon. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static final String NEW = "com.example.newgame";

    @Rule
    public final LockTestState state = new LockTestState();

    private static LockManager lockManager() {
        return MainApp.getInstance().getLockInfoManager();
    }

    /**
     * Installs NEW again on every call. It then announces the install with a package: URI. The
     * returned intent is taken off the shadow's queue, so each call reports only the prompt caused
     * by this install, or null when there was none.
     */
    private static Intent installNew() {
        TestSupport.install(NEW, "New Game", true);
        TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", NEW, null)));
        TestSupport.idle();
        return shadowOf(MainApp.getInstance()).getNextStartedActivity();
    }

    @Test
    public void newAppPromptLocksTheApp() {
        // LockService is created before the install broadcast is sent.
        Robolectric.buildService(LockService.class).create();
        Intent prompt = installNew();
        assertEquals(PackageAddedActivity.class.getName(), prompt.getComponent().getClassName());

        PackageAddedActivity dialog = Robolectric.buildActivity(PackageAddedActivity.class, prompt).setup().get();
        assertEquals("New Game", ((TextView) dialog.findViewById(R.id.ga)).getText().toString());
        int screenWidth = TestSupport.context().getResources().getDisplayMetrics().widthPixels;
        // The dialog's width is 75% of the screen width, truncated. With a 1080 px wide screen
        // that is (int)(810.0) = 810.
        assertEquals((int) (screenWidth * 0.75), dialog.getWindow().getAttributes().width);
        dialog.findViewById(R.id.gl).performClick();
        assertTrue(lockManager().isLocked(NEW));
        // Exactly one event name is recorded, so confirming the dialog logs exactly once.
        assertEquals(Collections.singletonList("package_added_dialog_ok_cli"), state.events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void newAppPromptOnlyWhenWantedAndDismissStoresNothing() {
        Robolectric.buildService(LockService.class).create();
        // Each of the three cases that follow must start no prompt: locking new apps turned off,
        // the app already locked, and overlay permission missing.
        lockManager().setLockNewApp(false);
        assertNull(installNew());
        lockManager().setLockNewApp(true);
        LockTestState.lock(NEW, "New Game");
        assertNull(installNew());
        // Removes every locked entry, so in the next case NEW is not locked and only the missing
        // overlay permission can stop the prompt.
        lockManager().removeApps(lockManager().getAllApps());
        TestSupport.grant(false, true);
        assertNull(installNew());

        TestSupport.grant(true, true);
        Intent prompt = installNew();
        PackageAddedActivity dialog = Robolectric.buildActivity(PackageAddedActivity.class, prompt).setup().get();
        dialog.findViewById(R.id.gb).performClick();
        assertTrue(dialog.isFinishing());
        // getApp returns null, so dismissing stored no entry at all for NEW, not even an unlocked
        // one.
        assertNull(lockManager().getApp(NEW));
        assertTrue(state.events.isEmpty());

        // A prompt for an app that is no longer there closes at once.
        prompt.putExtra("packageName", "com.example.gone");
        assertTrue(Robolectric.buildActivity(PackageAddedActivity.class, prompt).setup().get().isFinishing());
    }

    @Test
    public void keepAliveJobIsScheduledAndSchedulesItselfAgain() {
        Context context = TestSupport.context();
        LockService.startLockService(context);
        // getNextStartedService takes the LockService start off the queue. The same call to
        // startLockService must also leave a pending job with id 10.
        assertEquals(LockService.class.getName(), shadowOf(MainApp.getInstance()).getNextStartedService().getComponent().getClassName());
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = js.getPendingJob(10);
        assertEquals(KeepLiveService.class.getName(), job.getService().getClassName());

        // All jobs are cancelled first, so a pending job found afterwards can only have come from
        // onStartJob. Passing null parameters is enough for it to schedule itself again.
        js.cancelAll();
        Robolectric.buildService(KeepLiveService.class).create().get().onStartJob(null);
        assertNotNull(js.getPendingJob(10));
    }

    @Test
    public void keepLiveActivityRunsWhileTheScreenIsOff() {
        Robolectric.buildService(LockService.class).create();
        // Both wake broadcasts are checked, and each round turns the screen off again first, so
        // every round starts a new KeepLiveActivity.
        for (String wake : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            TestSupport.idle();
            Intent started = shadowOf(MainApp.getInstance()).getNextStartedActivity();
            assertEquals(KeepLiveActivity.class.getName(), started.getComponent().getClassName());
            KeepLiveActivity pixel = Robolectric.buildActivity(KeepLiveActivity.class, started).setup().get();
            // The activity's window is 1 px by 1 px.
            assertEquals(1, pixel.getWindow().getAttributes().width);
            assertEquals(1, pixel.getWindow().getAttributes().height);

            TestSupport.context().sendBroadcast(new Intent(wake));
            TestSupport.idle();
            assertTrue(wake, pixel.isFinishing());
        }
    }

    @Test
    public void bootStartsTheServiceOnlyBelowO() {
        // SDK_INT is static, so it is restored in finally; otherwise the changed value would leak
        // into later tests in the same runtime.
        int sdk = Build.VERSION.SDK_INT;
        try {
            for (int version : new int[]{Build.VERSION_CODES.O, Build.VERSION_CODES.N_MR1}) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", version);
                TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
                TestSupport.idle();
                Intent service = shadowOf(MainApp.getInstance()).getNextStartedService();
                // At O the boot broadcast starts no service. At N_MR1 it starts LockService.
                if (version == Build.VERSION_CODES.O) {
                    assertNull(service);
                } else {
                    assertEquals(LockService.class.getName(), service.getComponent().getClassName());
                }
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void notificationListenerBroadcastsThePostingPackage() {
        List<String> packages = new ArrayList<>();
        LocalBroadcastManager.getInstance(TestSupport.context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                packages.add(intent.getStringExtra("package"));
            }
        }, new IntentFilter("Msg"));
        // The listener is called directly, with no system binding. The package passed to
        // StatusBarNotification is the one the "Msg" broadcast must carry.
        LockNotificationListenerService listener = Robolectric.buildService(LockNotificationListenerService.class).create().get();
        Notification notification = new Notification.Builder(TestSupport.context(), "chat").build();
        listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 1, null,
                10001, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        // LocalBroadcastManager delivers through the main looper, so the receiver has nothing
        // until this idle runs.
        TestSupport.idle();
        assertEquals(Collections.singletonList("com.example.chat"), packages);
    }

    @Test
    public void appIconIsHiddenAndShownWhenTheAppGoesToTheBackground() {
        Context context = TestSupport.context();
        lockManager().setHideIcon(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // While MainActivity is in the foreground the icon stays visible, even though hiding is
        // on. Stopping the activity hides it.
        assertTrue(AutologManager.isAppIconVisible(context));
        main.pause().stop();
        assertFalse(AutologManager.isAppIconVisible(context));

        // Hiding is turned off, but at the next stop the icon is restored only once both
        // permissions are granted again.
        lockManager().setHideIcon(false);
        main.restart().resume();
        TestSupport.grant(true, false); // without the permissions nothing changes
        main.pause().stop();
        assertFalse(AutologManager.isAppIconVisible(context));
        TestSupport.grant(true, true);
        main.restart().resume().pause().stop();
        assertTrue(AutologManager.isAppIconVisible(context));
    }
}
