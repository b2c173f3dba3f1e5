/*
 * Reads and writes lock-service settings as named preference keys through PrefsUtil; each getter
 * supplies the default used when its key was never written.
 */
package app.push;

public class AppSettings {

    public String getLastApp() {
        return PrefsUtil.getString("LOCK_SERVICE_LAST_APP", "");
    }

    public void setLastApp(String appPackage) {
        PrefsUtil.putString("LOCK_SERVICE_LAST_APP", appPackage);
    }

    /**
     * Defaults to true, so first use holds until setFirstUse(false) is stored.
     */
    public boolean isFirstUse() {
        return PrefsUtil.getBoolean("LOCK_FIRST_USE_DB", true);
    }

    public void setFirstUse(boolean isFirst) {
        PrefsUtil.putBoolean("LOCK_FIRST_USE_DB", isFirst);
    }

    public boolean isHideIcon() {
        return PrefsUtil.getBoolean("hide_app_icon", false);
    }

    public void setHideIcon(boolean hide) {
        PrefsUtil.putBoolean("hide_app_icon", hide);
    }

    /**
     * Defaults to true when the key was never set.
     */
    public boolean isLockNewApp() {
        return PrefsUtil.getBoolean("is_lock_new_app", true);
    }

    public void setLockNewApp(boolean lockNew) {
        PrefsUtil.putBoolean("is_lock_new_app", lockNew);
    }
}
