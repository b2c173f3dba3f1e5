/*
 * Watches which app is in the foreground and shows the lock screen when a locked app comes up.
 * startLockService starts the sticky service and schedules KeepLiveService. onCreate loads the
 * LockManager and the last unlocked app into static fields, then starts the singleton
 * LockController's two 300 ms polling loops, one for permissions and one for the foreground app.
 * Those statics are shared with LockReceiver, which records unlocks and stops or restarts the
 * loops on screen off and on, and with PackageAddedReceiver, which offers to lock newly installed
 * apps.
 */
package selmedor.applock.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import applock.supermobile.base.BaseApplication;
import app.push.AppLockSettings;
import org.greenrobot.eventbus.EventBus;
import lib.ForegroundAppDetector;
import app.push.LockManager;
import lib.Logger;
import app.push.PrefsUtil;
import app.push.TextHolder;
import lib.UnlockStateManager;
import app.push.UsageAccessHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import selmedor.applock.MainApp;
import selmedor.applock.keeplive.KeepLiveReceiver;
import selmedor.applock.keeplive.KeepLiveService;
import selmedor.applock.ui.PackageAddedActivity;

/**
 * 锁屏功能，判断用户打开的app是否是已加密的app
 */
public class LockService extends Service {
    /**
     * Static so the nested receivers, which hold no reference to the service, can reach it; it is
     * assigned in onCreate, and the receivers and the watch loop rely on that having run.
     */
    private static LockManager appLockManager;
    /**
     * Package the user most recently unlocked. It is cleared to "" once a different app reaches
     * the foreground and that unlock is revoked.
     */
    private static String lastUnlockedApp;
    private static LockController controller;

    @SuppressLint("CheckResult")
    public static void startLockService(Context context) {
        Intent intent = new Intent(context, LockService.class);
        context.startService(intent);
        KeepLiveService.scheduleKeepAlive(context);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        super.onCreate();
        appLockManager = ((MainApp) BaseApplication.getAppContext().getApplicationContext()).getLockInfoManager();
        lastUnlockedApp = appLockManager.getLastApp();
        // The first getInstance call builds the controller, whose constructor registers all three
        // receivers.
        controller = LockController.getInstance();
        // Both loops first tick after 2000 ms and then every 300 ms. Each start is skipped while
        // its loop already runs, so a repeated onCreate does not add loops.
        controller.startChecks(2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("LockService destroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; that runs
        // onCreate again and restarts the checks.
        return START_STICKY;
    }

    /**
     * Owns the receivers and the two Rx subscriptions. A null disposable means that loop is
     * stopped, and every start and stop method relies on that rule.
     */
    public static class LockController {
        private LockReceiver lockReceiver;
        private PackageAddedReceiver packageAddedReceiver;
        private KeepLiveReceiver keepLiveReceiver;
        private io.reactivex.disposables.Disposable lockDisposable, permissionDisposable;

        public static LockController getInstance() {
            return InstanceHolder.instance;
        }

        /**
         * Reached through InstanceHolder, so receivers are registered once when the singleton is
         * first built.
         */
        LockController() {
            registerReceivers();
        }

        /**
         * The permission loop goes first; it can restart the app watch later if permissions are
         * missing now.
         */
        void startChecks(int delay) {
            startPermissionCheck(delay);
            startAppWatch(delay);
        }

        private void registerReceivers() {
            lockReceiver = new LockReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("UNLOCK_ACTION");
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Only senders holding the app's own signature permission reach the unlock action.
            BaseApplication.getAppContext().registerReceiver(lockReceiver, filter, "selmedor.applock.permission.UNLOCK", null);

            packageAddedReceiver = new PackageAddedReceiver();
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry the name as a package: URI, and a filter without this data
            // scheme would not match them.
            filter.addDataScheme("package");
            BaseApplication.getAppContext().registerReceiver(packageAddedReceiver, filter);

            keepLiveReceiver = new KeepLiveReceiver();
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            BaseApplication.getAppContext().registerReceiver(keepLiveReceiver, filter);
        }

        /**
         * The null checks cover receivers that were never created.
         */
        public void unregisterReceivers() {
            if (keepLiveReceiver != null) {
                BaseApplication.getAppContext().unregisterReceiver(keepLiveReceiver);
            }
            if (lockReceiver != null) {
                BaseApplication.getAppContext().unregisterReceiver(lockReceiver);
            }
            if (packageAddedReceiver != null) {
                BaseApplication.getAppContext().unregisterReceiver(packageAddedReceiver);
            }
        }

        /**
         * Runs on an io thread every 300 ms after the delay. If permissions are missing while the
         * app watch runs, it posts "permission_change" and stops the watch. Ticks where all
         * permissions are present go on to onPermissionsGranted on the main thread.
         */
        void startPermissionCheck(int delay) {
            if (permissionDisposable == null) {
                permissionDisposable = io.reactivex.Observable.interval(delay, 300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .filter(new Predicate<Long>() {
                            @Override
                            @SuppressLint("CheckResult")
                            public boolean test(Long interval) throws Exception {
                                Logger.debug("LockService Checking permission");
                                boolean hasAll = UsageAccessHelper.hasAllPermissions(BaseApplication.getAppContext());
                                if (!hasAll && lockDisposable != null) {
                                    TextHolder textHolder = new TextHolder();
                                    textHolder.text = "permission_change";
                                    EventBus.getDefault().post(textHolder);
                                    stopAppWatch();
                                }
                                return hasAll;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> onPermissionsGranted(l));
            }
        }

        /**
         * Called on every granted tick but acts only while the watch is stopped. It posts
         * "permission_change" and restarts the watch with a 2000 ms delay, so locking resumes
         * after the next granted tick plus that delay.
         */
        private void onPermissionsGranted(Long l) throws Exception {
            if (lockDisposable == null) {
                TextHolder textHolder = new TextHolder();
                textHolder.text = "permission_change";
                EventBus.getDefault().post(textHolder);
                stopAppWatch();
                startAppWatch(2000);
            }
        }

        /**
         * If permissions are missing at call time, nothing starts and lockDisposable stays null;
         * the permission loop restarts the watch once permissions are granted.
         */
        void startAppWatch(int delay) {
            if (lockDisposable == null) {
                if (UsageAccessHelper.hasAllPermissions(BaseApplication.getAppContext())) {
                    // Each tick maps to the foreground package, then filters in order: non-empty,
                    // UnlockStateManager not unlocked, the previous unlock revoked if needed,
                    // locked and not already unlocked, and a password set. Anything that passes
                    // shows the lock screen on the main thread.
                    lockDisposable = io.reactivex.Observable.interval(delay, 300, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .map(l -> getForegroundPackage(l))
                            .filter(new Predicate<String>() {
                                @Override
                                public boolean test(String app) throws Exception {
                                    boolean empty = TextUtils.isEmpty(app);
                                    // The launcher list is queried from PackageManager again on
                                    // every tick. A launcher or System UI in front sets the shared
                                    // unlocked state.
                                    if (!empty && getLauncherPackages(BaseApplication.getAppContext()).contains(app)) {
                                        // 处于桌面
                                        UnlockStateManager.getInstance(BaseApplication.getAppContext()).setUnlocked(true);
                                    }
                                    return !empty;
                                }
                            })
                            .filter(s -> isLockRequired(s))
                            .filter(new Predicate<String>() {
                                @Override
                                public boolean test(String s) throws Exception {
                                    Logger.debug("LockService filter:" + s);
                                    // Example: lastUnlockedApp is "a.b" and "c.d" comes to the
                                    // front. "a.b" is marked locked again and the field is
                                    // cleared, so returning to "a.b" prompts again. This app's own
                                    // package is skipped, so its lock screen does not revoke the
                                    // unlock.
                                    if (!TextUtils.isEmpty(lastUnlockedApp) &&
                                            !lastUnlockedApp.equals(s) && !s.equals(BaseApplication.getAppContext().getPackageName())) {
                                        Logger.debug("LockService relock:" + lastUnlockedApp);
                                        appLockManager.setAppUnlocked(lastUnlockedApp, false);
                                        lastUnlockedApp = "";
                                    }
                                    return appLockManager.isLocked(s) && !appLockManager.isAppUnlocked(s);
                                }
                            })
                            .filter(s -> hasPassword(s))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> showLockScreen(s));
                }
            }
        }

        private static String getForegroundPackage(Long interval) throws Exception {
            return ForegroundAppDetector.getForegroundPackage(BaseApplication.getAppContext());
        }

        private static boolean isLockRequired(String s) throws Exception {
            return !UnlockStateManager.getInstance(BaseApplication.getAppContext()).isUnlocked();
        }

        private static boolean hasPassword(String s) throws Exception {
            return !TextUtils.isEmpty(PrefsUtil.getString("password", ""));
        }

        /**
         * Collects the packages that answer the HOME intent, excluding "com.android.settings". It
         * then always appends "com.android.systemui", so System UI in front is treated the same as
         * a launcher.
         */
        private List<String> getLauncherPackages(final Context context) {
            List<String> result = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> rii = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : rii) {
                if (!ri.activityInfo.packageName.equals("com.android.settings")) {
                    result.add(ri.activityInfo.packageName);
                }
            }
            result.add("com.android.systemui");
            return result;
        }

        private void showLockScreen(String s) {
            UnlockStateManager.getInstance(BaseApplication.getAppContext()).showLockScreen(s);
        }

        void stopChecks() {
            stopPermissionCheck();
            stopAppWatch();
        }

        void stopPermissionCheck() {
            // Dispose and null happen together to keep the null-means-stopped rule.
            if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
                permissionDisposable.dispose();
                permissionDisposable = null;
            }
        }

        void stopAppWatch() {
            if (lockDisposable != null && !lockDisposable.isDisposed()) {
                lockDisposable.dispose();
                lockDisposable = null;
            }
        }


        // 利用静态内部类保证单例
        static class InstanceHolder {
            /**
             * Built on the first access to InstanceHolder. The JVM initializes that class once, so
             * construction happens once even when the first calls are concurrent.
             */
            static LockController instance = new LockController();
        }
    }

    public static class LockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "UNLOCK_ACTION":
                    // The sender supplies the unlocked package in "LOCK_SERVICE_LAST_APP". Unless
                    // it is this app itself, it is stored as the last app and marked unlocked, so
                    // the watch stops prompting for it.
                    lastUnlockedApp = intent.getStringExtra("LOCK_SERVICE_LAST_APP");
                    Logger.debug("LockService unlock:" + lastUnlockedApp);
                    if (!lastUnlockedApp.equals(BaseApplication.getAppContext().getPackageName())) {
                        appLockManager.setLastApp(lastUnlockedApp);
                        appLockManager.setAppUnlocked(lastUnlockedApp, true);
                    }
                    break;


                // Screen off revokes the current unlock and stops both loops, so nothing polls
                // while the screen is dark.
                case Intent.ACTION_SCREEN_OFF:
                    if (!TextUtils.isEmpty(lastUnlockedApp)) {
                        appLockManager.setAppUnlocked(lastUnlockedApp, false);
                    }
                    controller.stopChecks();
                    break;
                case Intent.ACTION_SCREEN_ON:
                    // Screen on restarts the loops with no delay; loops that are still running are
                    // left alone.
                    controller.startChecks(0);
                    break;
            }
        }
    }

    public static class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_ADDED:
                    // The scheme-specific part of the package: URI is the bare package name.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // Prompts only when the lock-new-apps setting is on, the permissions are
                    // granted and the package is not already locked.
                    if(appLockManager.isLockNewApp()) {
                        //新安装并且有权限的app进行提示
                        if (AppLockSettings.getInstance().hasRequiredPermissions(context) && !appLockManager.isLocked(packageName))
                            PackageAddedActivity.start(intent.getData().getSchemeSpecificPart());
                    }
                    break;
            }
        }
    }
}
