package app.push;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * Answers whether a permission is granted the way the system decides it: usage access through
 * the GET_USAGE_STATS app op (falling back to the permission itself while the op is left at its
 * default), drawing over other apps through Settings.canDrawOverlays, and anything else through
 * the package manager.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public Checker forPermission(Context context, String permission) {
        return new Checker(context, permission);
    }

    public static class Checker {
        private final Context context;
        private final String permission;

        Checker(Context context, String permission) {
            this.context = context;
            this.permission = permission;
        }

        /**
         * @param packageName the package to check; null checks this app.
         */
        public boolean isGranted(String packageName) {
            String pkg = packageName == null ? context.getPackageName() : packageName;
            if (Manifest.permission.PACKAGE_USAGE_STATS.equals(permission)) {
                return isUsageAccessGranted(pkg);
            }
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                return isOverlayGranted(pkg);
            }
            return context.getPackageManager().checkPermission(permission, pkg) == PackageManager.PERMISSION_GRANTED;
        }

        private boolean isUsageAccessGranted(String pkg) {
            // Before Lollipop there is no usage access setting to grant.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            int uid = uidOf(pkg);
            if (uid < 0) {
                return false;
            }
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg);
            if (mode == AppOpsManager.MODE_DEFAULT) {
                return context.getPackageManager().checkPermission(permission, pkg) == PackageManager.PERMISSION_GRANTED;
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        }

        private boolean isOverlayGranted(String pkg) {
            // Before Marshmallow the permission is granted at install time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }
            if (pkg.equals(context.getPackageName())) {
                return Settings.canDrawOverlays(context);
            }
            int uid = uidOf(pkg);
            if (uid < 0) {
                return false;
            }
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        }

        /**
         * -1 for a package that is not installed.
         */
        private int uidOf(String pkg) {
            if (pkg.equals(context.getPackageName())) {
                return Process.myUid();
            }
            try {
                return context.getPackageManager().getApplicationInfo(pkg, 0).uid;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }
    }
}
