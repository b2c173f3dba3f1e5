package app.push;

/**
 * Every value lives in preferences under the keys below, so renaming a key loses what was stored.
 */
public class AppSettings {

    public String getLastApp() {
        return PrefsUtil.getString2("LOCK_SERVICE_LAST_APP", "");
    }

    public void setLastApp(String appPackage) {
        PrefsUtil.putString2("LOCK_SERVICE_LAST_APP", appPackage);
    }

    public boolean isFirstUse() {
        // True until false is stored.
        return PrefsUtil.getBoolean2("LOCK_FIRST_USE_DB", true);
    }

    public void setFirstUse(boolean isFirst) {
        PrefsUtil.putBoolean2("LOCK_FIRST_USE_DB", isFirst);
    }

    public boolean isHideIcon() {
        return PrefsUtil.getBoolean2("hide_app_icon", false);
    }

    public void setHideIcon(boolean hide) {
        PrefsUtil.putBoolean2("hide_app_icon", hide);
    }

    public boolean isLockNewApp() {
        // New apps are locked by default.
        return PrefsUtil.getBoolean2("is_lock_new_app", true);
    }

    public void setLockNewApp(boolean lockNew) {
        PrefsUtil.putBoolean2("is_lock_new_app", lockNew);
    }
}
