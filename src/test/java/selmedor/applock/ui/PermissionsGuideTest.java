/*
 * Exercises the screens that ask for the two permissions. The first test opens
 * PermissionsGuideActivity with neither permission granted, taps each card, and checks the
 * settings intent and the hint that follows it. It then grants through TestSupport and steps the
 * poll with tick() to watch each card hide, until resuming hands over to the main screen. The
 * other tests open the overlay settings from the application, play NotiDialogActivity's demo and
 * close it, show PermissionGuideActivity's message, and check the Skip menu item.
 */
package selmedor.applock.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.push.OverlayPermissionHelper;
import selmedor.applock.MainApp;
import selmedor.applock.R;
import selmedor.applock.TestSupport;
import selmedor.applock.utils.permission.NotiDialogActivity;
import selmedor.applock.utils.permission.PermissionGuideActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selmedor.applock.TestSupport.started;

/**
 * The permissions guide: its two cards, the presenter's 300 ms polling, and the hint
 * screens. The polling interval runs on a TestScheduler so the ticks follow the test's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsGuideTest {
    @Rule
    public final TestSupport.Fresh fresh = new TestSupport.Fresh();

    /**
     * One poll: the Rx clock moves by the 300 ms interval, and the idle then runs the main-thread
     * work that poll posted.
     */
    private void tick() {
        fresh.clock.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        TestSupport.idle();
    }

    private static boolean shown(View card) {
        return card.getVisibility() == View.VISIBLE;
    }

    @Test
    public void cardsSendTheUserToSettingsAndPollingHidesEachCardUntilMainOpens() {
        // Neither permission granted. Across these tests the second flag goes with the second card
        // and the usage access screen, and the first flag with the first card and the overlay
        // screen.
        TestSupport.grant(false, false);
        ActivityController<PermissionsGuideActivity> controller =
                Robolectric.buildActivity(PermissionsGuideActivity.class).setup();
        PermissionsGuideActivity guide = controller.get();
        ShadowActivity shadow = shadowOf(guide);
        assertTrue(shown(guide.permission_card_first) && shown(guide.permission_card_second));

        guide.permission_card_second.performClick();
        // The usage access screen opens first.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadow.getNextStartedActivity().getAction());
        // The hint dialog follows only after 300 ms on the main looper, with string ck as its
        // text.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent hint = shadow.getNextStartedActivity();
        assertEquals(NotiDialogActivity.class.getName(), hint.getComponent().getClassName());
        assertEquals(guide.getString(R.string.ck), hint.getStringExtra("content_text"));

        // A poll with nothing changed starts no activity.
        tick();
        assertNull(started());
        TestSupport.grant(false, true);
        tick();
        assertFalse(shown(guide.permission_card_second));
        assertTrue(shown(guide.permission_card_first));
        // The poll hides the granted card and starts the guide once more.
        assertEquals(PermissionsGuideActivity.class.getName(), started());

        guide.permission_card_first.performClick();
        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // The overlay request names this app's package and asks for a result with code 1001.
        assertEquals("package:selmedor.applock", overlay.intent.getDataString());
        assertEquals(1001, overlay.requestCode);
        // Drops the activity started after the overlay settings, so started() below sees only what
        // polling starts.
        shadow.getNextStartedActivity();
        TestSupport.grant(true, true);
        tick();
        assertFalse(shown(guide.permission_card_first));
        assertEquals(PermissionsGuideActivity.class.getName(), started());
        tick();
        assertNull("polling stops once both are granted", started());

        // Back in front, the guide sees both granted and hands over to the main screen.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(guide.isFinishing());
        // Handing over also stores the app's own package as the last app.
        assertEquals("selmedor.applock", MainApp.getInstance().getLockInfoManager().getLastApp());
    }

    @Test
    public void overlaySettingsOpenFromTheApplicationInANewTask() {
        MainApp app = MainApp.getInstance();
        // Started from the application rather than an activity, so the intent has to carry
        // FLAG_ACTIVITY_NEW_TASK; the mask checks just that bit.
        OverlayPermissionHelper.requestOverlayPermission(app);
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, overlay.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // openOverlaySettings names the settings activity by its class instead of using the
        // action.
        OverlayPermissionHelper.openOverlaySettings(app);
        assertEquals("com.android.settings.Settings$OverlaySettingsActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notiDialogStylesThePhrasePlaysTheDemoAndFoldsOnClose() {
        Intent intent = new Intent(TestSupport.context(), NotiDialogActivity.class)
                .putExtra("content_text", "Turn on App Lock now");
        NotiDialogActivity dialog = Robolectric.buildActivity(NotiDialogActivity.class, intent).setup().get();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.gd)).getText();
        assertEquals("Turn on App Lock now", text.toString());
        ForegroundColorSpan color = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(0xFFFFFFFF, color.getForegroundColor());
        assertEquals(Typeface.BOLD, bold.getStyle());
        // In "Turn on App Lock now" the phrase starts after the 8 characters of "Turn on " and
        // ends at 8 + 8 = 16, so both spans cover "App Lock".
        assertEquals(8, text.getSpanStart(bold));
        assertEquals(16, text.getSpanEnd(color));

        View icon = dialog.findViewById(R.id.bz);
        RecyclerView list = dialog.findViewById(R.id.a5);
        boolean slid = false;
        boolean pressed = false;
        // The demo is sampled every 50 ms for 2 s, 40 samples in all; slid and pressed stay true
        // once seen.
        for (int ms = 0; ms < 2000; ms += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            slid |= icon.getTranslationX() < 0;
            // Row 4 is null while it is not laid out, and the null check lets that case pass.
            View row4 = list.getLayoutManager().findViewByPosition(4);
            pressed |= row4 != null && row4.isPressed();
        }
        assertTrue("icon slides", slid);
        assertTrue("row 4 pressed", pressed);
        // At the end the list holds one row, titled with string bg.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView rowTitle = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.fa);
        assertEquals(dialog.getString(R.string.bg), rowTitle.getText().toString());

        dialog.findViewById(R.id.bq).performClick();
        // 700 ms lets the close run its course; after that the container is GONE and the dialog is
        // finishing.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, dialog.findViewById(R.id.cs).getVisibility());
        assertTrue(dialog.isFinishing());

        // Without the extra the default hint is shown, its phrase styled the same way.
        NotiDialogActivity plain = Robolectric.buildActivity(NotiDialogActivity.class).setup().get();
        Spanned hint = (Spanned) ((TextView) plain.findViewById(R.id.gd)).getText();
        assertEquals(plain.getString(R.string.ck), hint.toString());
        // The bold span starts where string ad begins inside string ck.
        assertEquals(hint.toString().indexOf(plain.getString(R.string.ad)),
                hint.getSpanStart(hint.getSpans(0, hint.length(), StyleSpan.class)[0]));
        // A message without the phrase is shown unstyled.
        NotiDialogActivity.start(plain, "Turn it on");
        NotiDialogActivity other = Robolectric.buildActivity(NotiDialogActivity.class, shadowOf(plain).getNextStartedActivity()).setup().get();
        assertEquals("Turn it on", ((TextView) other.findViewById(R.id.gd)).getText().toString());
    }

    @Test
    public void permissionGuideActivityShowsTheMessageAndClosesOnTap() {
        Intent intent = new Intent(TestSupport.context(), PermissionGuideActivity.class)
                .putExtra("show_message", "Turn on usage access");
        PermissionGuideActivity activity = Robolectric.buildActivity(PermissionGuideActivity.class, intent).setup().get();
        // The text comes from the show_message extra.
        assertEquals("Turn on usage access", ((TextView) activity.findViewById(R.id.fn)).getText().toString());
        activity.findViewById(R.id.by).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneGrantedShowsOnlyTheMissingCard() {
        TestSupport.grant(true, false);
        PermissionsGuideActivity guide = Robolectric.buildActivity(PermissionsGuideActivity.class).setup().get();
        // With grant(true, false) only the first card hides; nothing is started and the guide
        // stays open.
        assertFalse(shown(guide.permission_card_first));
        assertTrue(shown(guide.permission_card_second));
        assertNull(started());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void skipOpensMainOnFirstUseOnly() {
        TestSupport.grant(false, false);
        PermissionsGuideActivity guide = Robolectric.buildActivity(PermissionsGuideActivity.class).setup().get();
        TestSupport.idle();
        // Idled first so the menu exists; cv is the Skip item, which opens the main screen and
        // finishes the guide.
        guide.toolbar.getMenu().performIdentifierAction(R.id.cv, 0);
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Once the main screen has been opened the guide has no Skip any more.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        PermissionsGuideActivity again = Robolectric.buildActivity(PermissionsGuideActivity.class).setup().get();
        TestSupport.idle();
        assertNull(again.toolbar.getMenu().findItem(R.id.cv));
    }
}
