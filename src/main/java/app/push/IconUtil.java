/*
 * Looks up this app's own icon by its package name and returns the bitmap held by the
 * BitmapDrawable. The result is null only when the lookup throws NameNotFoundException.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The app's launcher icon (a PNG) as a bitmap.
 */
public class IconUtil {

    public static Bitmap getAppIcon(Context context) {
        try {
            return ((BitmapDrawable) context.getPackageManager().getApplicationIcon(context.getPackageName())).getBitmap();
        } catch (PackageManager.NameNotFoundException e) {
            // This app's own package is always installed.
            return null;
        }
    }
}
