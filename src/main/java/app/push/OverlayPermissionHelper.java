package app.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import selmedor.applock.MainApp;

/**
 * 悬浮窗权限管理类
 */
public class OverlayPermissionHelper {
    /**
     * 取得MIUI版本号
     */
    public static int getMiuiVersion() {
        String property = getSystemProperty("ro.miui.ui.version.name");
        if (property != null) {
            try {
                return Integer.parseInt(property.substring(1));
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取系统属性值
     */
    public static String getSystemProperty(String key) {
        String result = null;
        BufferedReader reader = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            result = reader.readLine();
        } catch (IOException e) {
            Log.e("FloatPermissionUtil", "Unable to read sysprop " + key, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("FloatPermissionUtil", "Exception while closing InputStream", e);
                }
            }
        }
        return result;
    }

    /**
     * 判断悬浮窗权限是否已开启
     */
    public static boolean canDrawOverlays(Context context) {
        try {
            boolean flag = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (!RomUtil.isMiui()
                        && !RomUtil.isMeizu()
                        && !RomUtil.isHuawei()
                        && !RomUtil.hasOverlaySettings()
                        && !RomUtil.isColorOs()
                        && !RomUtil.hasAppDrawOverlaySettings()) {
                    flag = true;
                } else {
                    flag = isOpAllowed(context, 24);
                }
                return flag;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return canDrawOverlaysApi23(context);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 检查OP权限
     */
    private static boolean isOpAllowed(Context context, int op) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Class<?> clazz = AppOpsManager.class;
                java.lang.reflect.Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int result = ((Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName())).intValue();
                return result == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 兼容Android 6.0以上的悬浮窗权限检测
     */
    private static boolean canDrawOverlaysApi23(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && RomUtil.isMeizu()) {
            return isOpAllowed(context, 24);
        } else {
            try {
                return ((Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context)).booleanValue();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * 跳转到悬浮窗权限设置页面
     */
    public static void requestOverlayPermission(Context context) {
        LockSuspender.suspend();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtil.isMiui()) {
                openMiuiPermissionSettings(context);
            } else if (RomUtil.isMeizu()) {
                openMeizuSecuritySettings(context);
            } else if (RomUtil.isHuawei()) {
                openHuaweiPermissionSettings(context);
            } else if (RomUtil.hasOverlaySettings()) {
                openOverlaySettings(context);
            } else if (RomUtil.isColorOs()) {
                openColorOsOverlaySettings(context);
            } else if (RomUtil.hasAppDrawOverlaySettings()) {
                openAppDrawOverlaySettings(context);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (RomUtil.hasAppDrawOverlaySettings()) {
                openAppDrawOverlaySettings(context);
            } else {
                requestOverlayPermissionStandard(context);
            }
        }
        AnalyticsTracker.trackEventDetailed("FloatingWindowShow", "", "", "");
    }

    /**
     * 标准方式请求悬浮窗权限
     */
    private static void requestOverlayPermissionStandard(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && RomUtil.isMeizu()) {
            openMeizuSecuritySettings(context);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + MainApp.getInstance().getPackageName()));
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startForResult(context, intent);
        }
    }

    /**
     * 打开系统悬浮窗设置页面
     */
    public static void openOverlaySettings(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startForResult(context, intent);
    }

    /**
     * ColorOS悬浮窗设置
     */
    public static void openColorOsOverlaySettings(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            startForResult(context, intent);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 部分机型的悬浮窗设置
     */
    public static void openAppDrawOverlaySettings(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$AppDrawOverlaySettingsActivity");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            startForResult(context, intent);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 华为手机设置悬浮窗权限
     */
    public static void openHuaweiPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            intent.setComponent(comp);
            if (RomUtil.isHuawei()) {
                if ("3.1".equals(RomUtil.getHuaweiRomVersion())) {
                    startForResult(context, intent);
                } else {
                    comp = new ComponentName("com.huawei.systemmanager",
                            "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                    intent.setComponent(comp);
                    startForResult(context, intent);
                }
            }
        } catch (SecurityException e) {
            Intent intent = new Intent();
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            startForResult(context, intent);
            Log.e("FloatPermissionUtil", Log.getStackTraceString(e));
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.Android.settings",
                    "com.android.settings.permission.TabItem");
            intent.setComponent(comp);
            startForResult(context, intent);
            e.printStackTrace();
            Log.e("FloatPermissionUtil", Log.getStackTraceString(e));
        } catch (Exception e) {
            Toast.makeText(context, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
            Log.e("FloatPermissionUtil", Log.getStackTraceString(e));
        }
    }

    /**
     * 魅族手机设置悬浮窗权限
     */
    public static void openMeizuSecuritySettings(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startForResult(context, intent);
    }

    /**
     * MIUI手机设置悬浮窗权限
     */
    public static void openMiuiPermissionSettings(Context context) {
        int version = getMiuiVersion();
        if (version == 5) {
            openMiuiAppDetails(context);
        } else if (version == 6) {
            openMiuiPermEditorV6(context);
        } else if (version == 7) {
            openMiuiPermEditorV7(context);
        } else if (version == 8) {
            openMiuiPermEditorV8(context);
        } else {
            Log.e("FloatPermissionUtil", "this is a special MIUI rom version, its version code " + version);
        }
    }

    /**
     * 判断Intent是否可用
     */
    private static boolean isIntentResolvable(Intent intent, android.content.Context context) {
        if (intent == null) return false;
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * MIUI应用详情设置
     */
    private static void openMiuiAppDetails(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(android.net.Uri.fromParts("package", packageName, null));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isIntentResolvable(intent, context)) {
            startForResult(context, intent);
        } else {
            Log.e("FloatPermissionUtil", "intent is not available!");
        }
    }

    /**
     * MIUI V6权限编辑
     */
    private static void openMiuiPermEditorV6(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isIntentResolvable(intent, context)) {
            startForResult(context, intent);
        } else {
            Log.e("FloatPermissionUtil", "Intent is not available!");
        }
    }

    /**
     * MIUI V7权限编辑
     */
    private static void openMiuiPermEditorV7(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isIntentResolvable(intent, context)) {
            startForResult(context, intent);
        } else {
            Log.e("FloatPermissionUtil", "Intent is not available!");
        }
    }

    /**
     * MIUI V8权限编辑
     */
    private static void openMiuiPermEditorV8(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isIntentResolvable(intent, context)) {
            startForResult(context, intent);
        } else {
            Log.e("FloatPermissionUtil", "Intent is not available!");
        }
    }

    /**
     * An activity gets the result back under request code 1001; any other context starts the
     * screen in a new task, as the callers' flags ask.
     */
    private static void startForResult(Context context, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1001);
        } else {
            context.startActivity(intent);
        }
    }
}
