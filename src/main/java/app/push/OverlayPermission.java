/*
 * Thin wrapper over Settings.canDrawOverlays, which exists from API 23 only, so callers check the
 * version first.
 */
package app.push;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether this app may draw over other apps.
 */
public class OverlayPermission {

    /**
     * Android 6.0 and later only: WindowGuide asks after OsVersion.needsOverlayPermission().
     */
    public static boolean isGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
