package selmedor.applock.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.push.AppLockSettings;
import app.push.PrefsUtil;
import app.push.TextHolder;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import lib.PatternCircle;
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

/**
 * The preferences page of the main screen: each switch row is selected while its setting is on.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // The settings singleton outlives the test's application; leave no pattern in it.
        AppLockSettings.getInstance().setPassword("");
    }

    private ActivityController<MainActivity> main;

    private PreferencesFragment start() {
        main = AppListTest.start();
        return (PreferencesFragment) main.get().getSupportFragmentManager().getFragments().get(1);
    }

    private static void tap(View row) {
        row.performClick();
        TestSupport.idle();
    }

    private String started() {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void permissionChange() {
        TextHolder event = new TextHolder();
        event.text = "permission_change";
        EventBus.getDefault().post(event);
        TestSupport.idle();
    }

    private static Dialog hintAfter(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void rowsShowAndStoreTheSettingsAndChangePatternReplacesTheSavedOne() throws Exception {
        TestSupport.grant(true, true);
        AppLockSettings.getInstance().setPassword("0124");
        AppLockSettings.getInstance().setLineVisible(false);
        PreferencesFragment prefs = start();
        assertFalse(prefs.rlLinesShow.isSelected());
        assertTrue(prefs.mRlLockNewApp.isSelected());

        tap(prefs.rlLinesShow);
        assertTrue(prefs.rlLinesShow.isSelected());
        assertTrue(PrefsUtil.getBoolean2("line_is_show", false));

        tap(prefs.getView().findViewById(R.id.dy));
        Intent change = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LockSettingActivity.class.getName(), change.getComponent().getClassName());
        ActivityController<LockSettingActivity> lock = Robolectric.buildActivity(LockSettingActivity.class, change).setup();
        LockSettingActivity screen = lock.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.g1).getVisibility());

        PatternLockView pattern = screen.findViewById(R.id.dp);
        View next = screen.findViewById(R.id.gk);
        draw(pattern, 0, 1, 2, 5);
        tap(next);
        draw(pattern, 0, 1, 2, 5);
        tap(next);
        assertEquals("0125", PrefsUtil.getString2("password", ""));
        assertTrue(AppLockSettings.getInstance().checkPassword("0125"));
        assertFalse(AppLockSettings.getInstance().checkPassword("0124"));
        assertEquals(screen.getString(R.string.cd), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        lock.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void hideIconNeedsBothPermissions() {
        TestSupport.grant(true, false);
        MainApp.getInstance().getLockInfoManager().setHideIcon(true);
        PreferencesFragment prefs = start();
        // Stored on, but shown off without the permissions until they are granted.
        assertFalse(prefs.rlHide.isSelected());
        TestSupport.grant(true, true);
        permissionChange();
        assertTrue(prefs.rlHide.isSelected());
        assertNull(hintAfter(200));
        tap(prefs.rlHide);
        assertFalse(prefs.rlHide.isSelected());
        assertFalse(MainApp.getInstance().getLockInfoManager().isHideIcon());

        tap(prefs.rlHide);
        assertTrue(prefs.rlHide.isSelected());
        assertTrue(MainApp.getInstance().getLockInfoManager().isHideIcon());
        assertNull(hintAfter(150));
        assertTrue(hintAfter(50) != null);
        ShadowDialog.getLatestDialog().dismiss();
        tap(prefs.rlHide);

        // Without them the guide opens; back still without them, the setting is off again.
        TestSupport.grant(true, false);
        tap(prefs.rlHide);
        assertEquals(PermissionsGuideActivity.class.getName(), started());
        assertFalse(prefs.rlHide.isSelected());
        assertTrue(MainApp.getInstance().getLockInfoManager().isHideIcon());
        main.pause().resume();
        assertFalse(MainApp.getInstance().getLockInfoManager().isHideIcon());

        // Granted in the guide: the permission change turns the row on and shows the hint.
        tap(prefs.rlHide);
        TestSupport.grant(true, true);
        permissionChange();
        assertTrue(prefs.rlHide.isSelected());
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
        main.pause().resume();
        permissionChange();
        assertFalse(prefs.mRlLockNewApp.isSelected());

        TestSupport.grant(true, true);
        permissionChange();
        assertTrue(prefs.mRlLockNewApp.isSelected());
        tap(prefs.mRlLockNewApp);
        assertFalse(prefs.mRlLockNewApp.isSelected());
        assertFalse(MainApp.getInstance().getLockInfoManager().isLockNewApp());
        assertNull(started());
        main.pause().stop().destroy();
    }

    /** Draws a pattern with one finger through the given dots (0-8, row by row). */
    @SuppressWarnings("unchecked")
    private static void draw(PatternLockView view, int... dots) throws Exception {
        Field field = PatternLockView.class.getDeclaredField("circles");
        field.setAccessible(true);
        List<PatternCircle> circles = (List<PatternCircle>) field.get(view);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            PatternCircle c = circles.get(dots[i]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, c.x, c.y, 0));
        }
        PatternCircle last = circles.get(dots[dots.length - 1]);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, last.x, last.y, 0));
        TestSupport.idle();
    }
}
