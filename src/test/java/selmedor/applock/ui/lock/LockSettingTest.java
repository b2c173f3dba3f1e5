/*
 * Robolectric tests drive the pattern-lock setup through its activities: how the splash routes on
 * a first and a later launch, the two-step draw-then-confirm flow in LockSettingActivity, and its
 * error paths for short or mismatched patterns. Each test grants permissions through
 * TestSupport.grant before building activities. Patterns are drawn on the plv view with
 * drawPattern, and taps are real touch events, so Next's clickable state really gates them.
 * Animations and timed resets advance only when the main looper is idled, sometimes with
 * Choreographer frames paused so a running animation can be observed.
 */
package selmedor.applock.ui.lock;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.push.AppLockSettings;
import app.push.PrefsUtil;
import selmedor.applock.R;
import selmedor.applock.TestSupport;
import selmedor.applock.service.LockService;
import selmedor.applock.ui.MainActivity;
import selmedor.applock.ui.PermissionsGuideActivity;
import selmedor.applock.ui.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selmedor.applock.TestSupport.drawPattern;
import static selmedor.applock.TestSupport.started;

@RunWith(RobolectricTestRunner.class)
public class LockSettingTest {
    @Rule
    public final TestSupport.Fresh fresh = new TestSupport.Fresh();

    @Test
    public void firstLaunchSetsThePatternAndOpensTheGuideWhenOverlayIsMissing() {
        // The first flag is false here, which is why this run ends in PermissionsGuideActivity and
        // not in MainActivity as in the test that grants both.
        TestSupport.grant(false, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts LockService before it routes, so the next started service is checked
        // first.
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Intent setting = shadowOf(splash).getNextStartedActivity();
        assertEquals(LockSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertTrue(setting.getBooleanExtra("isFirst", false));
        assertTrue(splash.isFinishing());

        // Paused frames let the hint be seen running; unpaused, Robolectric plays its repeats out at once.
        ShadowChoreographer.setPaused(true);
        // The activity is built with the splash's own intent, so it receives isFirst=true.
        LockSettingActivity a = Robolectric.buildActivity(LockSettingActivity.class, setting).setup().get();
        idleFor(20);
        assertEquals(View.INVISIBLE, a.mToolbar.getVisibility());
        // hintAnimator is a private field of the pattern view, so it is read by reflection.
        assertTrue(((ValueAnimator) ReflectionHelpers.getField(a.plv, "hintAnimator")).isRunning());
        ShadowChoreographer.setPaused(false);
        // Unpausing and idling runs the queued frames, so the hint is over before drawing starts.
        idleFor(20);

        // cf is the create-step prompt; the same text returns whenever the flow goes back to
        // creating.
        assertEquals(text(R.string.cf), a.tv_setting_password_infor.getText().toString());
        drawPattern(a.plv, "0124");
        // Four dots are enough to make Next both clickable and selected.
        assertTrue(a.tv_next.isClickable() && a.tv_next.isSelected());
        // Next moves to the confirm step: the prompt becomes cg, the button reads bf, and Next
        // stays off until a pattern is drawn.
        tap(a.tv_next);
        assertEquals(text(R.string.cg), a.tv_setting_password_infor.getText().toString());
        assertEquals(text(R.string.bf), a.tv_next.getText().toString());
        assertFalse(a.tv_next.isClickable());

        drawPattern(a.plv, "0124");
        // A confirmation that matches shows ch before Next is tapped.
        assertEquals(text(R.string.ch), a.tv_setting_password_infor.getText().toString());
        tap(a.tv_next);
        // The pattern is stored only once the confirming tap on Next goes through.
        assertEquals("0124", AppLockSettings.getInstance().getPassword());
        assertEquals(text(R.string.cd), ShadowToast.getTextOfLatestToast());
        assertEquals(PermissionsGuideActivity.class.getName(), started());
        assertTrue(a.isFinishing());
    }

    @Test
    public void laterLaunchOpensMainDirectly() {
        TestSupport.grant(true, true);
        // Building MainActivity clears the isFirst preference, as the next line asserts.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(PrefsUtil.getBoolean("isFirst", true));

        // No pattern is stored here, so only "isFirst" can send the splash to main.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void patternRulesAndErrorPaths() {
        TestSupport.grant(true, true);
        LockSettingActivity a = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        idleFor(20);
        // linePaint is private; its colour tells whether the view is showing the error state.
        Paint line = ReflectionHelpers.getField(a.plv, "linePaint");
        // d4 is the colour this test treats as the error colour.
        int error = a.getResources().getColor(R.color.d4);
        Vibrator vibrator = (Vibrator) a.getSystemService(Vibrator.class);

        // Three dots: error colour, a long buzz, the icon shakes, Next stays off.
        ShadowChoreographer.setPaused(true);
        drawPattern(a.plv, "012");
        assertFalse(a.tv_next.isClickable());
        assertEquals(error, line.getColor());
        // The shadow vibrator records the length of the last buzz: 300 ms for a rejected pattern.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        float shake = 0;
        // The shake is sampled every 10 ms for 100 ms while frames are paused; a peak offset above
        // 5 px shows that the icon moved.
        for (int i = 0; i < 10; i++) {
            idleFor(10);
            shake = Math.max(shake, Math.abs(a.iv_icon.getTranslationX()));
        }
        assertTrue(shake > 5);
        ShadowChoreographer.setPaused(false);
        // 600 ms is long enough for the timed reset to clear the drawn pattern and the error
        // colour.
        idleFor(600);
        assertEquals("", a.plv.getLinePassword());
        assertNotEquals(error, line.getColor());
        // Next is not clickable, so this tap is ignored and the create prompt stays.
        tap(a.tv_next);
        assertEquals(text(R.string.cf), a.tv_setting_password_infor.getText().toString());

        drawPattern(a.plv, "0124");
        tap(a.tv_next);
        // Four differing confirmations: nothing saved, error shown, pattern cleared, still confirming.
        for (int i = 0; i < 4; i++) {
            drawPattern(a.plv, "0125");
            tap(a.tv_next);
            assertEquals("", AppLockSettings.getInstance().getPassword());
            assertEquals(error, line.getColor());
            // Each mismatch is cleared on the same 600 ms timer as the short pattern.
            idleFor(600);
            assertEquals("", a.plv.getLinePassword());
            assertEquals(text(R.string.cg), a.tv_setting_password_infor.getText().toString());
        }
        // The fifth returns to the create step.
        drawPattern(a.plv, "0125");
        tap(a.tv_next);
        assertEquals(text(R.string.am), ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.cf), a.tv_setting_password_infor.getText().toString());
        // Back on the create step, the button text returns to ak from the confirm-step bf.
        assertEquals(text(R.string.ak), a.tv_next.getText().toString());
        assertFalse(a.tv_next.isClickable());
        assertEquals("", AppLockSettings.getInstance().getPassword());

        // A new pattern confirmed with both permissions granted opens main, with one toast.
        drawPattern(a.plv, "3458");
        tap(a.tv_next);
        drawPattern(a.plv, "3458");
        tap(a.tv_next);
        assertEquals("3458", AppLockSettings.getInstance().getPassword());
        assertEquals(MainActivity.class.getName(), started());
        assertEquals(text(R.string.cd), ShadowToast.getTextOfLatestToast());
        // Two toasts in all: am after the fifth mismatch and cd on saving, so neither the short
        // pattern nor the first four mismatches show a toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * shadowOf needs the Application type to expose the services it started.
     */
    private static android.app.Application app() {
        return (android.app.Application) TestSupport.context();
    }

    private static String text(int id) {
        return TestSupport.context().getString(id);
    }

    /**
     * The main looper's clock is advanced by ms, and every task that falls due in that span runs.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger tap, so a view that is not clickable ignores it. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events are at the view's centre, so the up lands inside its bounds and counts as a
        // click.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // The click handler is posted to the looper on ACTION_UP, so idling runs it before the
        // caller asserts.
        TestSupport.idle();
    }
}
