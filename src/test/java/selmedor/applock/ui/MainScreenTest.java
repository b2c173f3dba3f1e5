package selmedor.applock.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainActivityBindsBothTabsOverThePager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.tb_apps.isSelected());
        assertTrue(!activity.tb_pref.isSelected());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
    }
}
