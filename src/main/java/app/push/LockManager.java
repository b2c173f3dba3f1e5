/*
 * A front that forwards app-list calls to LockAppRepository and preference calls to AppSettings,
 * adding no logic of its own; LockModule exposes it as LockApi.
 */
package app.push;

import java.util.List;

import selmedor.applock.data.entity.LockAppInfo;

public class LockManager implements LockApi {
    private AppDependencies dependencies;
    private LockAppRepository repository;
    private AppSettings settings;

    public LockManager(AppDependencies dependencies, LockAppRepository repository,
                       AppSettings settings) {
        this.dependencies = dependencies;
        this.repository = repository;
        this.settings = settings;
    }

    public void removeApps(List<LockAppInfo> apps) {
        repository.delete(apps);
    }

    /**
     * Rows whose key already exists are replaced, not duplicated.
     */
    public void addApps(List<LockAppInfo> apps) {
        repository.saveAll(apps);
    }

    public void saveApp(LockAppInfo app) {
        repository.save(app);
    }

    public void setAppUnlocked(String appPackage, boolean unlocked) {
        repository.setAppUnlocked(appPackage, unlocked);
    }

    public List<LockAppInfo> getAllApps() {
        return repository.loadAll();
    }

    public List<LockAppInfo> getLockedApps() {
        return repository.loadLocked();
    }

    /**
     * Returns null when no row has this package and fails when several rows do, because
     * findByPackage uses a unique query.
     */
    public LockAppInfo getApp(String appPackage) {
        return repository.findByPackage(appPackage);
    }

    /**
     * isLocked and isAppUnlocked read two independent stored flags, so an app can report true for
     * both at once.
     */
    public boolean isLocked(String appPackage) {
        return repository.isLocked(appPackage);
    }

    public boolean isAppUnlocked(String appPackage) {
        return repository.isAppUnlocked(appPackage);
    }

    /**
     * Returns an empty string until setLastApp has stored a value.
     */
    public String getLastApp() {
        return settings.getLastApp();
    }

    public void setLastApp(String appPackage) {
        settings.setLastApp(appPackage);
    }

    /**
     * True until setFirstUse(false) is saved.
     */
    public boolean isFirstUse() {
        return settings.isFirstUse();
    }

    public void setFirstUse(boolean isFirst) {
        settings.setFirstUse(isFirst);
    }

    /**
     * False until setHideIcon(true) is stored.
     */
    public boolean isHideIcon() {
        return settings.isHideIcon();
    }

    public void setHideIcon(boolean hide) {
        settings.setHideIcon(hide);
    }

    public boolean isLockNewApp() {
        return settings.isLockNewApp();
    }

    public void setLockNewApp(boolean lockNew) {
        settings.setLockNewApp(lockNew);
    }
}
