/*
 * Drives the preferences page of the main screen and checks each switch row against its stored
 * setting. start() opens the main screen through AppListTest and returns fragment 1, tap() clicks
 * and idles, permissionChange() posts the permission_change text on the EventBus, and hintAfter()
 * moves the main looper and returns the hint dialog if it is showing. Tests set permissions with
 * TestSupport.grant before starting, then change them and post the event to see the rows follow.
 */
package selmedor.applock.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.push.AppLockSettings;
import app.push.PrefsUtil;
import app.push.TextHolder;
import selmedor.applock.MainApp;
import selmedor.applock.R;
import selmedor.applock.TestSupport;
import selmedor.applock.ui.lock.LockSettingActivity;
import selmedor.applock.widget.pattern.PatternLockView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selmedor.applock.TestSupport.drawPattern;
import static selmedor.applock.TestSupport.started;

/**
 * The preferences page of the main screen: each switch row is selected while its setting is on.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Rule
    public final TestSupport.Fresh fresh = new TestSupport.Fresh();

    /**
     * Kept so a test can pause, resume and destroy the main screen it started.
     */
    private ActivityController<MainActivity> main;

    private PreferencesFragment start() {
        main = AppListTest.start();
        return (PreferencesFragment) main.get().getSupportFragmentManager().getFragments().get(1);
    }

    private static void tap(View row) {
        row.performClick();
        TestSupport.idle();
    }

    private static void permissionChange() {
        // Each call posts a new TextHolder with the text permission_change, then idles so the
        // page's response runs before the asserts.
        TextHolder event = new TextHolder();
        event.text = "permission_change";
        EventBus.getDefault().post(event);
        TestSupport.idle();
    }

    /**
     * Looper time adds up across calls: hintAfter(150) followed by hintAfter(50) looks at 150 ms
     * and then at 200 ms.
     */
    private static Dialog hintAfter(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has already been dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void rowsShowAndStoreTheSettingsAndChangePatternReplacesTheSavedOne() {
        TestSupport.grant(true, true);
        // A saved pattern and hidden lines are set before the page opens, so both rows start from
        // stored values.
        AppLockSettings.getInstance().setPassword("0124");
        AppLockSettings.getInstance().setLineVisible(false);
        PreferencesFragment prefs = start();
        assertFalse(prefs.rlLinesShow.isSelected());
        assertTrue(prefs.mRlLockNewApp.isSelected());

        tap(prefs.rlLinesShow);
        assertTrue(prefs.rlLinesShow.isSelected());
        // The tap stores true under line_is_show.
        assertTrue(PrefsUtil.getBoolean("line_is_show", false));

        // Row dy opens LockSettingActivity; its intent is taken from the main screen's shadow.
        tap(prefs.getView().findViewById(R.id.dy));
        Intent change = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LockSettingActivity.class.getName(), change.getComponent().getClassName());
        ActivityController<LockSettingActivity> lock = Robolectric.buildActivity(LockSettingActivity.class, change).setup();
        LockSettingActivity screen = lock.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.g1).getVisibility());

        PatternLockView pattern = screen.findViewById(R.id.dp);
        View next = screen.findViewById(R.id.gk);
        // The same pattern is drawn twice, each time followed by next, before it is saved.
        drawPattern(pattern, "0125");
        tap(next);
        drawPattern(pattern, "0125");
        tap(next);
        assertEquals("0125", PrefsUtil.getString("password", ""));
        assertTrue(AppLockSettings.getInstance().checkPassword("0125"));
        // The old pattern no longer passes.
        assertFalse(AppLockSettings.getInstance().checkPassword("0124"));
        assertEquals(screen.getString(R.string.cd), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Saving finishes the pattern screen and starts the main screen.
        assertEquals(MainActivity.class.getName(), started());
        lock.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void hideIconNeedsBothPermissions() {
        // The second permission is withheld while hide icon is already stored on.
        TestSupport.grant(true, false);
        MainApp.getInstance().getLockInfoManager().setHideIcon(true);
        PreferencesFragment prefs = start();
        // Stored on, but shown off without the permissions until they are granted.
        assertFalse(prefs.rlHide.isSelected());
        TestSupport.grant(true, true);
        permissionChange();
        assertTrue(prefs.rlHide.isSelected());
        // Turned on by a permission change alone, the row shows no hint within 200 ms.
        assertNull(hintAfter(200));
        tap(prefs.rlHide);
        assertFalse(prefs.rlHide.isSelected());
        assertFalse(MainApp.getInstance().getLockInfoManager().isHideIcon());

        tap(prefs.rlHide);
        assertTrue(prefs.rlHide.isSelected());
        assertTrue(MainApp.getInstance().getLockInfoManager().isHideIcon());
        // Turned on by a tap, the hint is not showing at 150 ms but is showing at 200 ms.
        assertNull(hintAfter(150));
        assertTrue(hintAfter(50) != null);
        ShadowDialog.getLatestDialog().dismiss();
        tap(prefs.rlHide);

        // Without them the guide opens; back still without them, the setting is off again.
        TestSupport.grant(true, false);
        tap(prefs.rlHide);
        assertEquals(PermissionsGuideActivity.class.getName(), started());
        assertFalse(prefs.rlHide.isSelected());
        // The stored value stays true until the page resumes.
        assertTrue(MainApp.getInstance().getLockInfoManager().isHideIcon());
        main.pause().resume();
        assertFalse(MainApp.getInstance().getLockInfoManager().isHideIcon());

        // Granted in the guide: the permission change turns the row on and shows the hint.
        tap(prefs.rlHide);
        TestSupport.grant(true, true);
        permissionChange();
        assertTrue(prefs.rlHide.isSelected());
        // This time the permission change shows the hint within 200 ms.
        assertTrue(hintAfter(200) != null);
        main.pause().resume();
        assertTrue(MainApp.getInstance().getLockInfoManager().isHideIcon());
        main.pause().stop().destroy();
    }

    @Test
    public void lockNewAppsNeedsBothPermissions() {
        TestSupport.grant(false, true);
        PreferencesFragment prefs = start();
        // Stored on by default, but shown off without the permissions.
        assertFalse(prefs.mRlLockNewApp.isSelected());
        tap(prefs.mRlLockNewApp);
        assertEquals(PermissionsGuideActivity.class.getName(), started());
        assertFalse(prefs.mRlLockNewApp.isSelected());
        // Resuming, and a permission change while one permission is still missing, both leave the
        // row off.
        main.pause().resume();
        permissionChange();
        assertFalse(prefs.mRlLockNewApp.isSelected());

        TestSupport.grant(true, true);
        permissionChange();
        assertTrue(prefs.mRlLockNewApp.isSelected());
        tap(prefs.mRlLockNewApp);
        assertFalse(prefs.mRlLockNewApp.isSelected());
        assertFalse(MainApp.getInstance().getLockInfoManager().isLockNewApp());
        // With both permissions granted, the tap turns the setting off without opening the guide.
        assertNull(started());
        main.pause().stop().destroy();
    }
}
