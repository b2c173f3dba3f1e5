/*
 * Single SDK test, 26 (O) and above, that decides which of the two guide styles is used.
 */
package app.push;

import android.os.Build;

/**
 * Picks the guide style. From Android 8.0 on, runtime permissions are granted one by one rather
 * than by group, so the new style names single permissions; older systems get the old style.
 */
public class DeviceStyle {

    public static boolean isNewStyle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
