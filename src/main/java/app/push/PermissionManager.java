/*
 * Singleton that hands out a Checker bound to a context and a permission name. Checker.isGranted
 * reads the usage-stats app op for this process's own uid and package. An explicit allow or deny
 * decides at once, and MODE_DEFAULT falls back to PackageManager's check of that permission.
 */
package app.push;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Answers whether this app has usage access the way the system decides it: through the
 * GET_USAGE_STATS app op, falling back to the permission itself while the op is left at its
 * default. The callers ask only about PACKAGE_USAGE_STATS for this app.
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
         * @param packageName null, which checks this app; the callers pass nothing else.
         */
        public boolean isGranted(String packageName) {
            // Before Lollipop there is no usage access setting to grant.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            // From here on, OPSTR_GET_USAGE_STATS is available, since it came with Lollipop.
            String pkg = context.getPackageName();
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing on a uid and package mismatch;
            // here both belong to this process.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg);
            if (mode == AppOpsManager.MODE_DEFAULT) {
                // The op is at its default, so the result follows the permission name given to
                // forPermission.
                return context.getPackageManager().checkPermission(permission, pkg) == PackageManager.PERMISSION_GRANTED;
            }
            // MODE_IGNORED, MODE_ERRORED and any other mode count as not granted.
            return mode == AppOpsManager.MODE_ALLOWED;
        }
    }
}
