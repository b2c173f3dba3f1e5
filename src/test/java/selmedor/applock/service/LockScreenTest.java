/*
 * Tests of the lock screen that LockService puts over a locked app. setUp installs two launchable
 * apps, locks one of them with a stored pattern, creates the service and advances time through the
 * LockTestState rule. In each test, state.front makes an app the foreground app, state.tick moves
 * time on so the service's checks run, and LockTestState.lockView returns the lock screen on
 * display, or null. Patterns are drawn with TestSupport.drawPattern on the lock's pattern view.
 */
package selmedor.applock.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.push.AppLockSettings;
import selmedor.applock.MainApp;
import selmedor.applock.R;
import selmedor.applock.data.entity.LockAppInfo;
import selmedor.applock.ui.MainActivity;
import selmedor.applock.TestSupport;
import selmedor.applock.ui.lock.LockView;
import selmedor.applock.widget.pattern.PatternLockView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private static final String SECRET = "com.example.secret";
    private static final String OPEN = "com.example.open";
    private static final String HOME = "com.example.home";
    /**
     * Four dot indices, in the order they are drawn.
     */
    private static final String PATTERN = "0125";

    @Rule
    public final LockTestState state = new LockTestState();

    @Before
    public void setUp() {
        TestSupport.install(SECRET, "Secret Notes", true);
        TestSupport.install(OPEN, "Open Map", true);
        LockTestState.lock(SECRET, "Secret Notes");
        AppLockSettings.getInstance().setPassword(PATTERN);
        Robolectric.buildService(LockService.class).create();
        state.tick(7); // the checks start after 2 s
    }

    /** Brings the locked app to the front and returns the lock screen that covers it. */
    private LockView openSecret() {
        state.front(SECRET);
        // One tick after the app comes to the front is enough for a check to cover it.
        state.tick(1);
        return LockTestState.lockView();
    }

    private static void draw(LockView lock, String pattern) {
        TestSupport.drawPattern(lock.findViewById(R.id.dp), pattern);
    }

    @Test
    public void lockedAppIsCoveredUntilItsPatternIsDrawnAndLockedAgainAfterAnotherApp() {
        LockView lock = openSecret();
        assertNotNull(lock);
        assertEquals("Secret Notes", ((TextView) lock.findViewById(R.id.gj)).getText().toString());
        assertNotNull(((ImageView) lock.findViewById(R.id.cf)).getDrawable());

        draw(lock, PATTERN);
        // The line drawn on the view is cleared after a correct pattern.
        assertEquals("", ((PatternLockView) lock.findViewById(R.id.dp)).getLinePassword());
        assertNull(LockTestState.lockView());
        // The first broadcast the app sent is the unlock, and its extra names the app that was
        // unlocked.
        Intent unlock = shadowOf(MainApp.getInstance()).getBroadcastIntents().get(0);
        assertEquals("UNLOCK_ACTION", unlock.getAction());
        assertEquals(SECRET, unlock.getStringExtra("LOCK_SERVICE_LAST_APP"));
        // The unlock count goes from 0 to 1. The wrong-pattern test shows it stays 0 when the
        // pattern fails.
        assertEquals(1, MainApp.getInstance().getLockInfoManager().getApp(SECRET).getUnLockTime());
        state.tick(3);
        assertNull(LockTestState.lockView());

        // Once another app has been in front, going back to SECRET covers it again.
        state.front(OPEN);
        state.tick(1);
        assertNull(LockTestState.lockView());
        assertNotNull(openSecret());
    }

    @Test
    public void anUnlockSentByAnotherAppIsIgnored() throws Exception {
        Intent unlock = new Intent("UNLOCK_ACTION").putExtra("LOCK_SERVICE_LAST_APP", SECRET);
        // The same unlock intent is sent twice. Sent from OPEN's package context, it leaves
        // lastApp at its initial ""; sent from this app's own context, it sets lastApp to SECRET.
        TestSupport.context().createPackageContext(OPEN, 0).sendBroadcast(unlock);
        TestSupport.idle();
        assertEquals("", MainApp.getInstance().getLockInfoManager().getLastApp());
        TestSupport.context().sendBroadcast(unlock);
        TestSupport.idle();
        assertEquals(SECRET, MainApp.getInstance().getLockInfoManager().getLastApp());
    }

    @Test
    public void wrongPatternShowsTheErrorAndCountsTheFailure() {
        LockView lock = openSecret();
        draw(lock, "3678");
        // The view's private linePaint is read by reflection. Its color is d4 right after the
        // wrong pattern and bd again once 500 ms have passed on the looper.
        Paint line = ReflectionHelpers.getField(lock.findViewById(R.id.dp), "linePaint");
        assertEquals(TestSupport.context().getColor(R.color.d4), line.getColor());
        assertEquals(1, lock.failCount);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(TestSupport.context().getColor(R.color.bd), line.getColor());
        // The same lock instance stays on screen, and no unlock broadcast is sent.
        assertSame(lock, LockTestState.lockView());
        assertTrue(shadowOf(MainApp.getInstance()).getBroadcastIntents().isEmpty());
        assertEquals(0, MainApp.getInstance().getLockInfoManager().getApp(SECRET).getUnLockTime());
    }

    @Test
    public void unlockedAppsTheLauncherAndThisAppGetNoLockScreen() {
        // OPEN is saved with both flags false.
        LockAppInfo open = new LockAppInfo(OPEN, false, false);
        MainApp.getInstance().getLockInfoManager().saveApp(open);
        // HOME is registered as a home activity through MAIN, HOME and DEFAULT. It is not
        // launchable, and it is locked, but it still gets no lock screen.
        ComponentName home = new ComponentName(HOME, HOME + ".Launcher");
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        TestSupport.install(HOME, "Home", false);
        shadowOf(TestSupport.context().getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(TestSupport.context().getPackageManager()).addIntentFilterForActivity(home, homeFilter);
        LockTestState.lock(HOME, "Home");

        for (String app : new String[]{OPEN, HOME, TestSupport.context().getPackageName()}) {
            state.front(app);
            state.tick(3);
            assertNull(app, LockTestState.lockView());
        }
        // Neither going home nor to this app relocks an app just unlocked.
        draw(openSecret(), PATTERN);
        // After SECRET is unlocked, a trip to the launcher or to this app keeps it unlocked. This
        // differs from the first test, where a trip to OPEN relocked it.
        for (String app : new String[]{HOME, TestSupport.context().getPackageName(), SECRET}) {
            state.front(app);
            state.tick(2);
            assertNull(app, LockTestState.lockView());
        }
    }

    @Test
    public void screenOffRelocksAndStopsTheChecksUntilScreenOn() {
        draw(openSecret(), PATTERN);
        assertTrue(MainApp.getInstance().getLockInfoManager().isAppUnlocked(SECRET));

        // Turning the screen off clears SECRET's unlocked state, and no lock screen appears while
        // the screen stays off. SECRET is still in front, so a single tick after screen-on covers
        // it.
        TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        assertFalse(MainApp.getInstance().getLockInfoManager().isAppUnlocked(SECRET));
        state.tick(10);
        assertNull(LockTestState.lockView());

        TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.idle();
        state.tick(1);
        assertNotNull(LockTestState.lockView());
    }

    @Test
    public void lostPermissionStopsTheWatchAndPostsPermissionChange() {
        // With usage access removed, the next tick posts permission_change. After that, no check
        // covers SECRET however much time passes.
        TestSupport.grant(true, false);
        state.tick(1);
        assertEquals(Collections.singletonList("permission_change"), state.events);
        state.front(SECRET);
        state.tick(10);
        assertNull(LockTestState.lockView());

        TestSupport.grant(true, true);
        state.tick(1);
        // Regranting usage access posts a second event.
        assertEquals(2, state.events.size());
        state.tick(7); // the watch starts again after 2 s
        assertNotNull(LockTestState.lockView());
    }

    @Test
    public void backAndHomeKeysDismissTheLockAndItsMenuOpensTheMainScreen() {
        // The back key removes the lock screen and starts an intent with CATEGORY_HOME.
        openSecret().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(LockTestState.lockView());
        Intent home = shadowOf(MainApp.getInstance()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        state.tick(1); // still locked, so it comes back while the app is in front
        LockTestState.lockView().findViewById(R.id.cg).performClick();
        // getLatestPopupWindow returns the popup shown by the preceding click. The click inside it
        // must close the popup and start MainActivity.
        PopupWindow menu = shadowOf(MainApp.getInstance()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.gi).performClick();
        assertFalse(menu.isShowing());
        assertEquals(MainActivity.class.getName(), TestSupport.started());
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" for the home key, and
        // it too removes the lock screen.
        TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        TestSupport.idle();
        assertNull(LockTestState.lockView());
    }
}
