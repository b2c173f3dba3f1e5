package app.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单SharedPreferences工具类
 */
public class PrefsUtil {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_lock", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static String getString2(String key, String defValue) {
        return getPrefs(ContextHolder.getContext()).getString(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getPrefs(ContextHolder.getContext()).getBoolean(key, defValue);
    }

    public static void putString2(String key, String value) {
        getPrefs(ContextHolder.getContext()).edit().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        getPrefs(ContextHolder.getContext()).edit().putBoolean(key, value).apply();
    }
}
