/*
 * Checks that the main screen's two tab buttons and its ViewPager stay in step. A click on the
 * preferences tab moves the pager to page 1, and a drag across the pager moves it back to page 0
 * and the selection back to the apps tab. swipe() builds that drag from raw touch events, so the
 * pager's own gesture handling decides the page.
 */
package selmedor.applock.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void bothTabsOverThePagerAndTappingATabOrSwipingTheOtherWaySelectsThePage() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = c.get();
        assertTrue(activity.tb_apps.isSelected());
        assertFalse(activity.tb_pref.isSelected());
        assertEquals(2, activity.viewPager.getAdapter().getCount());

        activity.tb_pref.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.tb_pref.isSelected());
        assertFalse(activity.tb_apps.isSelected());

        // A drag from 10% to 90% of the width moves the finger rightwards, toward the earlier
        // page.
        swipe(activity.viewPager, 0.1f, 0.9f);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.tb_apps.isSelected());
        assertFalse(activity.tb_pref.isSelected());
        c.pause().stop().destroy();
    }

    /** A finger dragged across the view from one fraction of its width to another. */
    private static void swipe(View view, float from, float to) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Every event carries the same down time, so together they form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart; at a width of 360 px they step x by 28.8 px, from 36 to 324.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            float x = view.getWidth() * (from + (to - from) * i / 10);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
        // A second of idling lets the pager finish settling before its page is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
