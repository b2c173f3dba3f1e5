/*
 * Picks the window type an overlay window must use on the running Android version.
 */
package app.push;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window types for overlays.
 */
public class WindowTypes {

    /** TYPE_APPLICATION_OVERLAY from Android 8.0 on, TYPE_PHONE before. */
    @SuppressWarnings("deprecation")
    public static int getOverlayType() {
        // From Android 8.0, apps may no longer add overlays of TYPE_PHONE, so the newer type is
        // required there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
}
