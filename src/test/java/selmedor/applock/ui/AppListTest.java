/*
 * Drives the main screen's apps page through Robolectric and checks what it shows against the
 * LockManager store. start() opens the activity and waits for the scan, rows() reads the laid-out
 * rows into labels with a selected lock icon marked by "*", and tap() clicks a row by its label.
 * Tests install packages before starting, so the scan sees them, and close the activity before
 * starting it again to check what was kept.
 */
package selmedor.applock.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.push.AppListPresenter;
import app.push.LockManager;
import selmedor.applock.MainApp;
import selmedor.applock.R;
import selmedor.applock.TestSupport;
import selmedor.applock.data.entity.LockAppInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selmedor.applock.TestSupport.install;

/**
 * The apps page of the main screen: rows read from the list as shown, "*" marking a locked row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AppListTest {

    /** The scan runs on the calling thread; the 300 ms tip watch waits for a clock the tests never move. */
    @Rule
    public final TestSupport.Fresh fresh = new TestSupport.Fresh();

    /**
     * Runs the activity up to resumed and then idles, so the scan's rows are in the list before
     * anyone reads them; PreferencesTest also opens the main screen through here.
     */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        return c;
    }

    /**
     * The store the app itself saves to, so asserts see what the taps wrote.
     */
    static LockManager store() {
        return MainApp.getInstance().getLockInfoManager();
    }

    private static RecyclerView list(ActivityController<MainActivity> c) {
        // The apps page is fragment 0; PreferencesTest takes the preferences page as fragment 1.
        return ((AppListFragment) c.get().getSupportFragmentManager().getFragments().get(0)).mRvAppList;
    }

    private static List<String> rows(ActivityController<MainActivity> c) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(c);
        // Only children attached to the RecyclerView are read, so rows that fall outside the
        // configured screen would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_name);
            // Children with no app_name view add no row.
            if (name != null) {
                View lock = list.getChildAt(i).findViewById(R.id.app_lock);
                // A row labelled Zoo whose lock icon is selected reads as Zoo*.
                rows.add(name.getText() + (lock.isSelected() ? "*" : ""));
            }
        }
        return rows;
    }

    private static void tap(ActivityController<MainActivity> c, String label) {
        RecyclerView list = list(c);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_name);
            // Clicks the first child whose label matches exactly, then idles so the toast and the
            // store update finish before returning.
            if (name != null && name.getText().toString().equals(label)) {
                list.getChildAt(i).performClick();
                TestSupport.idle();
                return;
            }
        }
        // The failure lists the rows that were present, to show what the label was compared
        // against.
        throw new AssertionError("no row " + label + " in " + rows(c));
    }

    @Test
    public void listShowsLaunchableAppsSortedAndATapSurvivesARestart() {
        TestSupport.grant(true, true);
        install("org.wx", "微信", true);
        install("org.ali", "阿里", true);
        install("org.apple", "apple", true);
        install("org.zoo", "Zoo", true);
        install("org.store", "应用商店", true);
        install("com.android.vending", "Google Play Store", true);
        install("org.bank", "Bank", true);
        // The only app passed false; it appears in none of the expected lists.
        install("org.service", "Service only", false);

        ActivityController<MainActivity> c = start();
        // This app has a launcher entry of its own (the manifest's splash screen), but no row.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String self = c.get().getPackageName();
        assertTrue(c.get().getPackageManager().queryIntentActivities(launcher, 0).stream()
                .anyMatch(r -> r.activityInfo.packageName.equals(self)));
        // Market packages and store titles come first; names compare by code unit, Han ones by pinyin.
        assertEquals(Arrays.asList("Google Play Store", "应用商店", "Bank", "Zoo", "apple", "阿里", "微信"), rows(c));

        tap(c, "Zoo");
        // The toast is string cn followed by the app's label.
        assertEquals(c.get().getString(R.string.cn) + "Zoo", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Google Play Store", "应用商店", "Bank", "Zoo*", "apple", "阿里", "微信"), rows(c));
        LockAppInfo zoo = store().getApp("org.zoo");
        assertTrue(zoo.isLocked());
        // A tap locks the app and sets its relock time to 1.
        assertEquals(1, zoo.getReLockTime());
        c.pause().stop().destroy();

        c = start(); // a locked app sorts before the unlocked ones of its group
        // Zoo* now stands before Bank, inside the group that follows the market and store entries.
        assertEquals(Arrays.asList("Google Play Store", "应用商店", "Zoo*", "Bank", "apple", "阿里", "微信"), rows(c));
        tap(c, "Zoo");
        // The second tap unlocks, and its toast uses string co instead.
        assertEquals(c.get().getString(R.string.co) + "Zoo", ShadowToast.getTextOfLatestToast());
        assertFalse(store().isLocked("org.zoo"));
        c.pause().stop().destroy();
    }

    @Test
    public void reloadKeepsStoredLocksAndCountsAndDropsAppsNoLongerInstalled() {
        TestSupport.grant(true, true);
        install("com.android.settings", "Settings", true);
        install("com.android.vending", "Google Play Store", true);
        install("org.alpha", "Alpha", true);
        install("org.gone", "Gone", true);
        ActivityController<MainActivity> c = start();
        // The scan locks Settings and leaves the market unlocked; the user turns both round.
        assertEquals(Arrays.asList("Settings*", "Google Play Store", "Alpha", "Gone"), rows(c));
        // Each tap flips one lock: Settings off, and the market and Alpha on.
        tap(c, "Settings");
        tap(c, "Google Play Store");
        tap(c, "Alpha");
        LockAppInfo alpha = store().getApp("org.alpha");
        // A count set directly in the store, to check that a reload keeps it.
        alpha.setUnLockTime(3);
        store().saveApp(alpha);
        c.pause().stop().destroy();

        // While the app is closed one app goes and another comes, so the count stays the same.
        shadowOf(TestSupport.context().getPackageManager()).deletePackage("org.gone");
        install("org.beta", "Beta", true);
        c = start();
        // The market, now locked, still leads and Settings, now unlocked, follows; Gone is dropped
        // and Beta is added unlocked.
        assertEquals(Arrays.asList("Google Play Store*", "Settings", "Alpha*", "Beta"), rows(c));
        assertNull(store().getApp("org.gone"));
        // Settings, the market, Alpha and Beta make four, the same count as before the swap.
        assertEquals(4, store().getAllApps().size());
        alpha = store().getApp("org.alpha");
        assertEquals(3, alpha.getUnLockTime());
        // The relock time of 1 from Alpha's tap is kept as well.
        assertEquals(1, alpha.getReLockTime());
        c.pause().stop().destroy();
    }

    @Test
    public void aNewLoadCancelsTheOneStillPendingAndLeavingCancelsTheLast() {
        TestSupport.grant(true, true);
        ActivityController<MainActivity> c = start();
        AppListPresenter presenter = (AppListPresenter) ((AppListFragment) c.get().getSupportFragmentManager()
                .getFragments().get(0)).presenter;
        // Installed after the first scan, so only the two loads below could add it to the store.
        install("org.late", "Late", true);
        presenter.loadApps();
        presenter.loadApps();
        // Destroyed while the last load is still pending; the idle after it gives any load still
        // running the chance to save.
        c.pause().stop().destroy();
        TestSupport.idle();
        // Nothing stored means both loads were dropped before saving: the first by the second
        // load, the second by leaving the screen.
        assertNull(store().getApp("org.late"));
    }

    @Test
    public void tapWithoutPermissionsLocksTheAppAndOpensTheGuide() {
        // Only the second permission is granted, so both are not on when the row is tapped.
        TestSupport.grant(false, true);
        install("org.zoo", "Zoo", true);
        ActivityController<MainActivity> c = start();

        tap(c, "Zoo");
        LockAppInfo zoo = store().getApp("org.zoo");
        assertTrue(zoo.isLocked());
        assertEquals(1, zoo.getReLockTime());
        // No toast is shown when the guide opens instead.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(PermissionsGuideActivity.class.getName(), TestSupport.started());

        // An app already locked stays locked; the guide opens again.
        tap(c, "Zoo");
        assertTrue(store().isLocked("org.zoo"));
        assertEquals(PermissionsGuideActivity.class.getName(), TestSupport.started());
        c.pause().stop().destroy();
    }
}
