package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import applock.supermobile.base.BaseApplication;

/**
 * 简单SharedPreferences工具类
 */
public class PrefsUtil {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_lock", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key, String defValue) {
        return getPrefs(BaseApplication.getAppContext()).getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs(BaseApplication.getAppContext()).getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        getPrefs(BaseApplication.getAppContext()).edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs(BaseApplication.getAppContext()).edit().putBoolean(key, value).apply();
    }
}
