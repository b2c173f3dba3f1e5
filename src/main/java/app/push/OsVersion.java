/*
 * Holds the SDK 23 (M) test that WindowGuide makes before it asks OverlayPermission.
 */
package app.push;

import android.os.Build;

/**
 * Android version checks.
 */
public class OsVersion {

    /** From Android 6.0 on, drawing over other apps needs the user to grant it. */
    public static boolean needsOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
