/*
 * Package-name and version-code lookups through the Context and its PackageManager.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Throws NameNotFoundException when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        // Flags 0 is enough, because versionCode is filled in without extra flags.
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
}
