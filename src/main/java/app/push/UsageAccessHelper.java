package app.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import selmedor.applock.R;
import selmedor.applock.utils.permission.NotiDialogActivity;

public class UsageAccessHelper {

    public static class Holder {
        private static UsageAccessHelper INSTANCE = new UsageAccessHelper();

        public static UsageAccessHelper getInstance() {
            return Holder.INSTANCE;
        }
    }


    public static boolean hasAllPermissions(Context context) {
        return OverlayPermissionHelper.canDrawOverlays(context)
                && UsageStatsPermission.hasUsageStatsPermission(context);
    }
    public boolean isPermissionGranted(Context context, String permission) {
        return PermissionManager.getInstance().forPermission(context.getApplicationContext(), permission).isGranted(null);
    }

    public void requestUsageAccess(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // 延迟 300ms 弹窗
        new Handler().postDelayed(() -> showPermissionDialog(context), 300);
        AnalyticsTracker.trackEventDetailed("UsageStatsManagerShow", "", "", "");
    }

    private static void showPermissionDialog(Context context) {
        NotiDialogActivity.start(context, context.getString(R.string.ck));
    }

}
