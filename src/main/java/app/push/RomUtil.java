/*
 * Detects vendor systems from build fields or system properties. It finds optional settings
 * screens by resolving explicit intents against the system settings package. Property reads go
 * through reflection on the hidden SystemProperties class and turn any failure into null. The isX
 * checks and getHuaweiRomVersion then treat an unreadable property as absent.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

import applock.supermobile.base.BaseApplication;

/**
 * Tells the vendor ROMs apart that keep the overlay permission in their own settings screens.
 */
public class RomUtil {

    public static boolean isMiui() {
        // TextUtils.isEmpty covers both an unset property and the null from a failed read.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMeizu() {
        // Either the display string contains "flyme" or the manufacturer is "meizu" in any case.
        // Locale.US keeps the lowercasing independent of the device language.
        return Build.DISPLAY.toLowerCase(Locale.US).contains("flyme")
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        // Substring match on the upper-cased manufacturer, so both "Huawei" and "HUAWEI" pass.
        return Build.MANUFACTURER.toUpperCase(Locale.US).contains("HUAWEI");
    }

    /**
     * OPPO's ColorOS sets its own ROM version property.
     */
    public static boolean isColorOs() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    /**
     * True when the system settings app has the overlay settings screen of some ROMs.
     */
    public static boolean hasOverlaySettings() {
        return hasSettingsActivity("com.android.settings.Settings$OverlaySettingsActivity");
    }

    public static boolean hasAppDrawOverlaySettings() {
        return hasSettingsActivity("com.android.settings.Settings$AppDrawOverlaySettingsActivity");
    }

    /**
     * The EMUI version number, "3.1" for "EmotionUI_3.1"; "" off EMUI.
     */
    public static String getHuaweiRomVersion() {
        String emui = getSystemProperty("ro.build.version.emui");
        if (TextUtils.isEmpty(emui)) {
            return "";
        }
        // A value without an underscore is returned whole, and one ending in an underscore gives
        // "".
        int index = emui.lastIndexOf('_');
        return index >= 0 ? emui.substring(index + 1) : emui;
    }

    private static boolean hasSettingsActivity(String className) {
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", className);
        // resolveActivity returns null when no installed activity matches the explicit component,
        // meaning this system has no such screen.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Reads android.os.SystemProperties, which the SDK hides; null when it cannot be read.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // get is static, so invoke takes null as its receiver; any reflection failure falls to
            // the catch below.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
