package app.push;

import android.content.Context;
import android.text.TextUtils;

import mobi.andrutil.autolog.AutologManager;

import selmedor.applock.MainApp;

public class AppLockSettings {
    static class Holder {
        static AppLockSettings INSTANCE = new AppLockSettings();
    }

    public static AppLockSettings getInstance() {
        return AppLockSettings.Holder.INSTANCE;
    }

    //震动
    public boolean vibrationEnabled = true;
    //解锁栏
    public boolean lineVisible = true;
    //密码
    private String password = getPassword();

    private AppLockSettings() {
        vibrationEnabled = PrefsUtil.getBoolean("isVibration", true);
        lineVisible = PrefsUtil.getBoolean("line_is_show", true);
    }



    public void refreshAppIconVisibility(Context context) {
        boolean hide = isAppIconHidden(context);
        boolean oldHide = !AutologManager.isAppIconVisible(context);
        if (hide == oldHide) return;
        try {
            if (!MainApp.isAppInForeground) {
                if (getInstance().hasRequiredPermissions(context)) {
                    AutologManager.setAppIconVisible(context, !hide);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkPassword(String input) {
        if (TextUtils.isEmpty(password)) {
            return true;
        }
        return TextUtils.equals(password, input);
    }

    public boolean getLineVisible() {
        return lineVisible;
    }

    public void setLineVisible(boolean show) {
        this.lineVisible = show;
        PrefsUtil.putBoolean("line_is_show", show);
    }

    public void setPassword(String password) {
        this.password = password;
        PrefsUtil.putString("password", password);
    }

    public String getPassword() {
        return PrefsUtil.getString("password", "");
    }

    public boolean hasRequiredPermissions(Context context) {
        return OverlayPermissionHelper.canDrawOverlays(context) && UsageStatsPermission.hasUsageStatsPermission(context);
    }

    public boolean isAppIconHidden(Context context) {
        return PrefsUtil.getBoolean("hide_app_icon", false);
    }

    public boolean getVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean enabled) {
        this.vibrationEnabled = enabled;
        PrefsUtil.putBoolean("isVibration", enabled);
    }

}
