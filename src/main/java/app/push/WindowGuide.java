/*
 * Shows a GuideView as an overlay window through WindowManager and removes it five seconds later.
 * Only one window is tracked at a time. show removes the previous window before adding the new
 * one, and the delayed removal acts only if no later show has replaced the tracked window. The
 * context and view are held weakly, and every early exit in show and removeWindow reports false.
 */
package app.push;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import mobi.android.permission.request.PermissionRequest;

/**
 * Guide presenter that adds a system window overlay via WindowManager.
 */
public class WindowGuide implements GuidePresenter {

    private WeakReference<Context> contextRef;
    private PermissionRequest request;
    private WeakReference<GuideView> windowRef;

    public WindowGuide(Context context, PermissionRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
    }

    /**
     * Build WindowManager.LayoutParams for the guide overlay.
     */
    private WindowManager.LayoutParams buildLayoutParams(Context context, GuideView guideView) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            WindowTypes.getOverlayType(),
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        );
        // These assignments replace the format and flags passed to the constructor, so the window
        // ends up with RGBA_8888 and only the two flags listed here.
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // getGuideHeight returns the content height, so the window is exactly as tall as the guide.
        params.height = guideView.getGuideHeight();
        params.width = guideView.getGuideWidth();
        int screenHeight = ScreenUtil.getScreenHeight(context);
        // Gravity is TOP, so y counts from the top edge. Subtracting the height and the guide
        // offset leaves the window's bottom edge guideY above the screen bottom. Example: 1920 -
        // 136 - 0 = 1784 for the list strip.
        params.y = screenHeight - guideView.getGuideHeight() - guideView.getGuideY();
        return params;
    }

    private void scheduleRemove() {
        // Removal runs on the main thread 5 s after the window was added, unless a later show has
        // replaced that window by then.
        final WeakReference<GuideView> shown = windowRef;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with show called at 0 s and again at 3 s, the first runnable at 5 s
                // sees a newer reference and does nothing, and the second removes the window at 8
                // s.
                if (windowRef == shown) removeWindow();
            }
        }, 5000);
    }

    @Override
    public boolean show() {
        if (contextRef == null) {
            return false;
        }
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }

        // On versions that need the overlay permission, the window is not attempted without it.
        if (OsVersion.needsOverlayPermission() && !OverlayPermission.isGranted(context)) {
            return false;
        }

        try {
            GuideView guideView = new GuideView(context, request);
            WindowManager.LayoutParams params = buildLayoutParams(context, guideView);
            // A window still shown from an earlier call is replaced, not left behind.
            removeWindow();
            windowManager.addView(guideView, params);
            windowRef = new WeakReference<GuideView>(guideView);
            scheduleRemove();
            return true;
        } catch (Exception e) {
            Log.w("WindowManager", "Custom--> " + e.getMessage());
            return false;
        }
    }

    public boolean removeWindow() {
        if (contextRef == null) {
            return false;
        }
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        if (windowRef == null) {
            return false;
        }
        GuideView guideView = windowRef.get();
        if (guideView == null) {
            return false;
        }
        // A view that is no longer attached has no parent. Returning here keeps removeView from
        // being called on a view the window manager does not hold, which would throw.
        if (guideView.getParent() == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        windowManager.removeView(guideView);
        return true;
    }
}
