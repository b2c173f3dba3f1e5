/*
 * One app in the lock list. It holds the package name, display name, lock flags, two counters, and
 * an ApplicationInfo kept only in memory. Identity is the package name alone: equals and hashCode
 * ignore every other field. So an entry read from the database and one built from PackageManager
 * for the same package match in lists, sets and maps, even when their lock state differs.
 */
package selmedor.applock.data.entity;

import android.content.pm.ApplicationInfo;

/**
 * One app of the lock list, stored by LockAppInfoDao with the package name as its key. The
 * ApplicationInfo is kept in memory only and is null for a row read back from the database.
 */
public class LockAppInfo {
    private String packageName;
    private String appName;
    private boolean isLocked;
    private boolean isSetUnLock;
    private boolean isSysApp;
    private boolean isAdvancedApp;
    private int unLockTime;
    private int reLockTime;
    /**
     * Marked transient, so Java serialization leaves it out. AppListAdapter falls back to looking
     * the icon up by package name when it is null.
     */
    private transient ApplicationInfo applicationInfo;

    /**
     * The short form leaves appName null and both counters at 0. A row built this way shows no
     * label until setAppName is called.
     */
    public LockAppInfo(String packageName, boolean isLocked, boolean isAdvancedApp) {
        this.packageName = packageName;
        this.isLocked = isLocked;
        this.isAdvancedApp = isAdvancedApp;
    }

    public LockAppInfo(String packageName, String appName, boolean isLocked, boolean isSetUnLock,
                       boolean isSysApp, boolean isAdvancedApp, int unLockTime, int reLockTime) {
        this.packageName = packageName;
        this.appName = appName;
        this.isLocked = isLocked;
        this.isSetUnLock = isSetUnLock;
        this.isSysApp = isSysApp;
        this.isAdvancedApp = isAdvancedApp;
        this.unLockTime = unLockTime;
        this.reLockTime = reLockTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void toggleLocked() {
        // Flips the lock flag in memory only; saving the change is up to the caller.
        isLocked = !isLocked;
    }

    public boolean isSetUnLock() {
        return isSetUnLock;
    }

    public void setSetUnLock(boolean setUnLock) {
        isSetUnLock = setUnLock;
    }

    public boolean isSysApp() {
        return isSysApp;
    }

    public void setSysApp(boolean sysApp) {
        isSysApp = sysApp;
    }

    public boolean isAdvancedApp() {
        return isAdvancedApp;
    }

    public void setAdvancedApp(boolean advancedApp) {
        isAdvancedApp = advancedApp;
    }

    public int getUnLockTime() {
        return unLockTime;
    }

    public void setUnLockTime(int unLockTime) {
        this.unLockTime = unLockTime;
    }

    public void incrementUnLockTime() {
        // Adds one to the unlock counter in memory; nothing here bounds or saves it.
        unLockTime++;
    }

    public int getReLockTime() {
        return reLockTime;
    }

    public void setReLockTime(int reLockTime) {
        this.reLockTime = reLockTime;
    }

    public void incrementReLockTime() {
        // Adds one to the relock counter in memory; as with the unlock counter, saving is up to
        // the caller.
        reLockTime++;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LockAppInfo)) {
            return false;
        }
        // packageName must be non-null, because this call and hashCode dereference it. Two entries
        // for the same package are equal whatever their lock state.
        return packageName.equals(((LockAppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
