package app.push;

import android.Manifest;
import android.content.Context;

public class UsageStatsPermission {

	public static boolean hasUsageStatsPermission(Context context) {
		return PermissionManager.getInstance().forPermission(context.getApplicationContext(), Manifest.permission.PACKAGE_USAGE_STATS).isGranted(null);
	}
}
