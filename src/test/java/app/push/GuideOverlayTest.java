/*
 * Robolectric tests for the permission guide overlay. They build PermissionRequest objects from
 * permission strings and read the shadow window manager's view list to see what WindowGuide adds
 * and removes. They collect TextView texts depth-first to check which message GuideView picks, and
 * step time with ShadowLooper to check the five-second removal.
 */
package app.push;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.android.permission.request.PermissionRequest;
import selmedor.applock.R;
import selmedor.applock.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission guide overlay: GuideView with its three contents, shown by WindowGuide
 * in a window and by ToastGuide in a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {
    private static final String OVERLAY = "android.permission.SYSTEM_ALERT_WINDOW";
    private static final String USAGE = "android.permission.PACKAGE_USAGE_STATS";
    private static final String CAMERA = "android.permission.CAMERA";

    private final Context context = TestSupport.context();
    private final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    /** Frames follow the test's clock, so a looping animation no longer pushes it on by itself. */
    @Before
    public void framesOnTestClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Only the permissions array is set; every other request field keeps its default.
     */
    private static PermissionRequest request(String... permissions) {
        PermissionRequest request = new PermissionRequest();
        request.permissions = permissions;
        return request;
    }

    private List<View> windows() {
        // The views currently added to the shadow window manager. A shown WindowGuide appears
        // here, and a removed one drops out.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /**
     * Walks the tree depth-first in child order, so index 0 is the first TextView in layout order
     * and index 1 the next.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private String firstText(String... permissions) {
        // Builds a GuideView for the given permissions and returns its first text, which the tests
        // treat as the headline message.
        return texts(new GuideView(context, request(permissions)), new ArrayList<>()).get(0);
    }

    @Test
    public void windowGuideNeedsTheOverlayPermissionShowsTheGuideAboveTheBottomAndRemovesItAfterFiveSeconds() {
        // With the first grant flag false, show returns false and adds no window, whatever
        // permission is requested.
        TestSupport.grant(false, true);
        assertFalse(new WindowGuide(context, request(CAMERA)).show());
        assertTrue(windows().isEmpty());

        TestSupport.grant(true, false);
        PermissionRequest usage = request(USAGE);
        usage.descriptionRes = R.string.ck;
        // With the first flag true, show returns true, and descriptionRes supplies the guide's
        // second text.
        assertTrue(new WindowGuide(context, usage).show());

        assertEquals(1, windows().size());
        GuideView guide = (GuideView) windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) guide.getLayoutParams();
        int screenHeight = ScreenUtil.getScreenHeight(context);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(guide.getGuideHeight(), params.height);
        assertEquals(guide.getGuideWidth(), params.width);
        assertEquals(screenHeight / 4, guide.getGuideY());
        // The window is top-anchored, so the bottom gap must be converted: with a screen height of
        // 640 and a guide height of 200, y = 640 - 200 - 160 = 280, leaving the bottom edge 160 px
        // above the screen bottom.
        assertEquals(screenHeight - params.height - screenHeight / 4, params.y);
        assertEquals(context.getString(R.string.ck), texts(guide, new ArrayList<>()).get(1));

        // At 4900 ms the window is still there; 100 ms more reaches 5000 ms and removes it.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(1, windows().size());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(windows().isEmpty());

        // Shown again within 5 s, the guide replaces its window; the first removal leaves the new one.
        WindowGuide twice = new WindowGuide(context, usage);
        assertTrue(twice.show());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // Timeline: shown at 0 and again at 3000. At 5000 the first timer fires but the window
        // stays, and at 8000 the second timer removes it.
        assertTrue(twice.show());
        assertEquals(1, windows().size());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, windows().size());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void guideViewPicksOverlayThenUsageThenNamesOneOrTwoLabelsCountedOnceElseTheGenericText() {
        // The expectations encode a precedence. The overlay permission wins even when listed
        // second, and usage access beats other permissions. Otherwise one or two distinct labels
        // are named, with the two location permissions sharing one label. Three labels, an unknown
        // permission or an empty list fall back to the generic text.
        assertEquals(context.getString(R.string.permission_sdk_open_pop_window), firstText(USAGE, OVERLAY));
        assertEquals(context.getString(R.string.permission_sdk_usage), firstText(CAMERA, USAGE));
        assertEquals("Allow \"Camera\"", firstText(CAMERA));
        String generic = context.getString(R.string.permission_sdk_all_style_2);
        assertEquals("Allow \"Camera\" and \"Read SMS\"", firstText(CAMERA, "android.permission.READ_SMS"));
        assertEquals("Allow \"Location\"",
                firstText("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"));
        assertEquals(generic, firstText(CAMERA, "android.permission.READ_SMS", "android.permission.ACCESS_FINE_LOCATION"));
        assertEquals(generic, firstText("android.permission.INTERNET"));
        assertEquals(generic, firstText());
    }

    /** With real text measuring on a 360 dp wide screen, the description ends above the phone picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void usageGuideShowsItsWholeDescriptionAboveThePhonePicture() {
        PermissionRequest usage = request(USAGE);
        usage.descriptionRes = R.string.ck;
        GuideView guide = new GuideView(context, usage);
        // Exact measure specs at the guide's own width and height, as the window params give it,
        // before a real layout pass.
        guide.measure(View.MeasureSpec.makeMeasureSpec(guide.getGuideWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(guide.getGuideHeight(), View.MeasureSpec.EXACTLY));
        guide.layout(0, 0, guide.getGuideWidth(), guide.getGuideHeight());
        // Follows the guide's child structure: the first child's first child holds the text group
        // at index 0 and the picture at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) guide.getChildAt(0)).getChildAt(0);
        ViewGroup text = (ViewGroup) root.getChildAt(0);
        assertEquals(1, ((TextView) text.getChildAt(0)).getLineCount());
        // The text group's second child must end at or above the top of the picture.
        assertTrue(text.getChildAt(1).getBottom() <= root.getChildAt(1).getTop());
    }

    @Test
    public void toastGuideShowsTheGuideAtTheBottomAndCancelsItAtFiveSeconds() {
        // Unlike WindowGuide, no overlay grant is set up here before showing. The toast sits at
        // the bottom with no y offset and is cancelled at exactly 5000 ms.
        assertTrue(new ToastGuide(context, request(CAMERA)).show());
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast.getView() instanceof GuideView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        assertEquals(0, toast.getYOffset());
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(toast).isCancelled());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(toast).isCancelled());
    }
}
