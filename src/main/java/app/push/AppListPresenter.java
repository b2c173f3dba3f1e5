/*
 * Drives the app list screen: it scans installed apps, merges the scan with the stored lock state,
 * sorts the result and hands it to the view. onCreate registers a package receiver and starts a
 * 300 ms permission monitor, and onDestroy undoes both and cancels any running load, so the two
 * calls must be paired. Package install or removal broadcasts and a dialog event both rerun
 * loadApps. The stored list in appState is the shared state: mergeAppList rewrites it,
 * onLockToggle saves single entries, and one comparator orders every list shown.
 */
package app.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import lib.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import selmedor.applock.MainApp;
import selmedor.applock.R;
import selmedor.applock.data.entity.LockAppInfo;
import selmedor.applock.ui.PermissionsGuideActivity;

public class AppListPresenter extends BasePresenter<AppListContract.View2> implements AppListContract.Presenter {

    /**
     * Reruns the whole load on each package added or removed broadcast; onCreate registers it and
     * onDestroy unregisters it.
     */
    class AppPackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadApps();
        }
    }

    /**
     * Handle of the newest load; loadApps disposes it before starting another, and onDestroy
     * disposes it.
     */
    private Disposable loadDisposable;
    /**
     * Worker holding the one delayed task scheduled in onResume, kept so onStop can cancel it.
     */
    private Scheduler.Worker delayedTask;

    /**
     * One comparator instance sorts every list this presenter shows, so its collator is built only
     * once.
     */
    private Comparator<LockAppInfo> appComparator = new ComparatorImpl();
    /**
     * Subscription of the permission monitor started in onCreate.
     */
    private Disposable monitorDisposable;
    private AppPackageReceiver packageReceiver;

    public AppListPresenter(AppListContract.View2 view) {
        super(view);
    }

    /**
     * Delivered on the main thread by the event bus, which BasePresenter registers because
     * usesEventBus returns true here; texts other than the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionChange(TextHolder event) {
        // Example: a "permission_change" event refreshes the tips view if one exists, while
        // "package_added_dialog_ok_cli" reruns the full scan and merge.
        if ("permission_change".equals(event.text)) {
            if (view.getTipsView() != null)
                view.getTipsView().refresh();
        } else if ("package_added_dialog_ok_cli".equals(event.text)) {
            loadApps();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageReceiver = new AppPackageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");

        // This registration is undone only in onDestroy, so onCreate must run before onDestroy for
        // the unregister call to succeed.
        context.registerReceiver(packageReceiver, intentFilter);

        // Ticks from time zero every 300 ms on a computation thread, but only while the app is in
        // the foreground and a tips view exists. The tip is changed only when its shown state
        // disagrees with the permission state, and the change is posted to the main looper because
        // view calls must run there.
        monitorDisposable = Observable.interval(0, 300, TimeUnit.MILLISECONDS)
                .filter(index -> MainApp.isAppInForeground && view.getTipsView() != null)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(index -> {
                    // 检查是否有通知权限
                    if (NotificationAccessHelper.isNotificationListenerEnabled(context)) {
                        // 无通知权限为开启状态，关闭提示
                        if (view.getTipsView().isTipShowing()) {
                            AndroidSchedulers.from(Looper.getMainLooper())
                                    .createWorker()
                                    .schedule(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.getTipsView().setTipShowing(false);
                                        }
                                    });
                        }
                    } else {
                        // 无通知权限为关闭状态，显示提示
                        if (!view.getTipsView().isTipShowing()) {
                            AndroidSchedulers.from(Looper.getMainLooper())
                                    .createWorker()
                                    .schedule(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.getTipsView().setTipShowing(true);
                                        }
                                    });
                        }
                    }
                });

        // Counts a tip impression only when the stored flag is set and the notification permission
        // is really missing.
        if (PrefsUtil.getBoolean("hide_head_infor", false)) {
            if (!NotificationAccessHelper.isNotificationListenerEnabled(context)) {
                // 确实没有权限才统计
                AnalyticsTracker.trackEvent("PermissionTipsShow");
            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadApps() {
        Logger.debug("loadAllApp");
        // The stored list is shown first from onLoadSubscribed, then replaced by the merged scan
        // result. Loading is hidden on the result and again on finish, so both success and failure
        // leave it hidden. A load still running is cancelled first, so only the newest one runs.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // The map step sits upstream of observeOn, so the merge runs on the thread the scan emits
        // on rather than being moved to the main thread; after observeOn, display and both
        // hideLoading calls run on the main thread. Errors are only logged, and doFinally still
        // hides loading on failure.
        loadDisposable = AppScanner.scanInstalledAppsAsync()
                .map(list -> mergeAppList(list))
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> hideLoading(list))
                .doFinally(() -> hideLoadingAfterLoad())
                .doOnSubscribe(disposable -> onLoadSubscribed(disposable))
                .subscribeOn(Schedulers.newThread())
                .subscribe(list -> displayAllApps(list), error -> Logger.warn("loadAllApp " + error));
    }

    /**
     * Returns the stored list, sorted, when the scan is empty, leaving storage untouched.
     * Otherwise each scanned app takes its unlock and relock times from the stored entry with the
     * same package name. Advanced apps copy the stored lock state either way, while other apps can
     * only gain a lock from storage, never lose one. Example: stored {a locked, b}, scanned {a,
     * c}: a comes back locked, b is removed, c is added, and the re-read list is sorted.
     */
    private List mergeAppList(List list) throws Exception {
        if (list.size() == 0) {
            List allApps = appState.getAllApps();
            Collections.sort(allApps, appComparator);
            return allApps;
        }

        List<LockAppInfo> currentLockApps = appState.getAllApps();
        int currentCount = currentLockApps.size();
        int incomingCount = list.size();
        // Every stored entry is compared with every scanned one, so the cost grows with the
        // product of the two list sizes.
        for (int i = 0; i < currentCount; i++) {
            LockAppInfo current = currentLockApps.get(i);
            for (int j = 0; j < incomingCount; j++) {
                LockAppInfo incoming = (LockAppInfo) list.get(j);
                if (current.getPackageName().equals(incoming.getPackageName())) {
                    incoming.setUnLockTime(current.getUnLockTime());
                    incoming.setReLockTime(current.getReLockTime());
                    if (incoming.isAdvancedApp()) {
                        if (!current.isLocked()) {
                            Logger.info("LoadApp" + incoming.getAppName());
                            incoming.setLocked(false);
                        } else {
                            incoming.setLocked(true);
                        }
                    } else {
                        if (current.isLocked()) {
                            incoming.setLocked(true);
                        }
                    }
                }
            }
        }

        // Stored apps missing from the scan are removed whatever the counts, since an app can be
        // removed and another installed between two loads. The map keys scanned apps by package
        // name for the lookup.
        if (!currentLockApps.isEmpty()) {
            List<LockAppInfo> toRemove = new ArrayList<>();
            ArrayMap<String, LockAppInfo> incomingMap = new ArrayMap<>();
            for (LockAppInfo incoming : (List<LockAppInfo>) list) {
                incomingMap.put(incoming.getPackageName(), incoming);
            }
            for (LockAppInfo localItem : currentLockApps) {
                if (!incomingMap.containsKey(localItem.getPackageName())) {
                    toRemove.add(localItem);
                }
            }
            if (toRemove.size() != 0) appState.removeApps(toRemove);
        }

        // Storage is re-read after addApps, so the returned list is what appState now holds, not
        // the scanned list itself.
        appState.addApps(list);
        List mergedList = appState.getAllApps();
        Collections.sort(mergedList, appComparator);
        return mergedList;
    }

    private void showLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideLoading(List list) throws Exception {
        view.hideLoading();
    }

    private void hideLoadingAfterLoad() throws Exception {
        view.hideLoading();
    }

    /**
     * Runs when the load subscribes, before any scan result exists. After first use it sorts the
     * stored list and shows it on the main thread at once, and the merged result replaces it
     * later. On first use it only clears the flag, so the screen stays empty until the scan
     * finishes.
     */
    private void onLoadSubscribed(Disposable disposable) throws Exception {
        if (!appState.isFirstUse()) {
            // 如果是第一次使用的话， 忽略 init list， 使用扫描到的 result list
            List allApps = appState.getAllApps();
            Collections.sort(allApps, appComparator);
            Observable.just(allApps).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> displayApps(list));
        } else {
            appState.setFirstUse(false);
        }
    }

    /**
     * displayApps shows the early stored list and displayAllApps the merged result; both pass the
     * list straight to showApps.
     */
    private void displayApps(List list) throws Exception {
        view.showApps(list);
    }

    private void displayAllApps(List list) throws Exception {
        view.showApps(list);
    }

    /*
     * Toggle 锁定状态.
     */
    public void onLockToggle(int position, LockAppInfo appInfo) {
        // With the required permissions any toggle is applied: a toast names the app, a new lock
        // raises the relock count and is tracked, the entry is saved and its row refreshed.
        // Without them an unlocked app is still locked and saved, a locked one is left alone, the
        // permissions guide opens either way, and no row is refreshed.
        if (AppLockSettings.getInstance().hasRequiredPermissions(context)) {
            appInfo.toggleLocked();
            if (appInfo.isLocked()) {
                Toast.makeText(context, context.getString(R.string.cn) + appInfo.getAppName(), Toast.LENGTH_SHORT).show();
                appInfo.incrementReLockTime();
                AnalyticsTracker.trackEventDetailed("LockApp", appInfo.getAppName() + appInfo.getReLockTime(), "", "");
            } else {
                Toast.makeText(context, context.getString(R.string.co) + appInfo.getAppName(), Toast.LENGTH_SHORT).show();
            }
            appState.saveApp(appInfo);
            view.getTipsView().refreshItem(position);
        } else {
            // Example: an unlocked app tapped without permissions ends up locked, counted and
            // saved; the same tap on a locked app changes nothing before the guide opens.
            if (!appInfo.isLocked()) {
                appInfo.toggleLocked();
                if (appInfo.isLocked()) {
                    appInfo.incrementReLockTime();
                    AnalyticsTracker.trackEventDetailed("LockApp", appInfo.getAppName() + appInfo.getReLockTime(), "", "");
                }
                appState.saveApp(appInfo);
            }
            PermissionsGuideActivity.launch(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts with the tips collapsed.
        if (view.getTipsView() != null)
            view.getTipsView().setExpanded(false);

        // The lock delay reset waits 300 ms on the main looper; if onStop comes first, disposing
        // this worker cancels it.
        delayedTask = AndroidSchedulers.from(Looper.getMainLooper()).createWorker();
        delayedTask.schedule(
                () -> resetLockDelay(),
                300, TimeUnit.MILLISECONDS);
    }

    private void resetLockDelay() {
        AppLaunchHelper.get(context).setLockDelayReset(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (delayedTask != null && !delayedTask.isDisposed()) {
            delayedTask.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        context.unregisterReceiver(packageReceiver);
        // 销毁的时候 取消加载的任务
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        // Stops the 300 ms permission polling so it no longer reaches the view after destroy.
        if (monitorDisposable != null && !monitorDisposable.isDisposed()) {
            monitorDisposable.dispose();
        }
    }

    /**
     * Orders apps in four groups: advanced locked, advanced unlocked, other locked, other
     * unlocked, and by name inside each group. It is a raw Comparator, so it accepts any objects
     * but casts both to LockAppInfo.
     */
    private static class ComparatorImpl implements Comparator {

        private final Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(Object o1, Object o2) {
            return compareApps((LockAppInfo) o1, (LockAppInfo) o2);
        }

        public int compareApps(LockAppInfo lhs, LockAppInfo rhs) {
            // Each ordered pair of groups has its own branch, returning -1 when lhs belongs to the
            // earlier group and comparing names when both share a group. Example: an advanced
            // unlocked app against an other locked app returns -1, so the advanced one sorts
            // first.
            if (lhs.isAdvancedApp() && lhs.isLocked()
                    && rhs.isAdvancedApp() && rhs.isLocked()) {
                return compareNames(lhs.getAppName(), rhs.getAppName());
            } else if (lhs.isAdvancedApp() && lhs.isLocked()
                    && rhs.isAdvancedApp() && !rhs.isLocked()) {
                return -1;
            } else if (lhs.isAdvancedApp() && lhs.isLocked()
                    && !rhs.isAdvancedApp() && rhs.isLocked()) {
                return -1;
            } else if (lhs.isAdvancedApp() && !lhs.isLocked()
                    && rhs.isAdvancedApp() && rhs.isLocked()) {
                return 1;
            } else if (!lhs.isAdvancedApp() && lhs.isLocked()
                    && rhs.isAdvancedApp() && rhs.isLocked()) {
                return 1;
            } else if (lhs.isAdvancedApp() && lhs.isLocked()
                    && !rhs.isAdvancedApp() && !rhs.isLocked()) {
                return -1;
            } else if (lhs.isAdvancedApp() && !lhs.isLocked()
                    && rhs.isAdvancedApp() && !rhs.isLocked()) {
                return compareNames(lhs.getAppName(), rhs.getAppName());
            } else if (lhs.isAdvancedApp() && !lhs.isLocked()
                    && !rhs.isAdvancedApp() && rhs.isLocked()) {
                return -1;
            } else if (!lhs.isAdvancedApp() && lhs.isLocked()
                    && rhs.isAdvancedApp() && !rhs.isLocked()) {
                return 1;
            } else if (!lhs.isAdvancedApp() && lhs.isLocked()
                    && !rhs.isAdvancedApp() && rhs.isLocked()) {
                return compareNames(lhs.getAppName(), rhs.getAppName());
            } else if (!lhs.isAdvancedApp() && !lhs.isLocked()
                    && rhs.isAdvancedApp() && rhs.isLocked()) {
                return 1;
            } else if (lhs.isAdvancedApp() && !lhs.isLocked()
                    && !rhs.isAdvancedApp() && !rhs.isLocked()) {
                return -1;
            } else if (!lhs.isAdvancedApp() && lhs.isLocked()
                    && !rhs.isAdvancedApp() && !rhs.isLocked()) {
                return -1;
            } else if (!lhs.isAdvancedApp() && !lhs.isLocked()
                    && rhs.isAdvancedApp() && !rhs.isLocked()) {
                return 1;
            } else if (!lhs.isAdvancedApp() && !lhs.isLocked()
                    && !rhs.isAdvancedApp() && rhs.isLocked()) {
                return 1;
            } else if (!lhs.isAdvancedApp() && !lhs.isLocked()
                    && !rhs.isAdvancedApp() && !rhs.isLocked()) {
                return compareNames(lhs.getAppName(), rhs.getAppName());
            } else {
                return 0;
            }
        }

        /**
         * Names starting with a CJK ideograph sort after all others. Two such names use the
         * Chinese collator, its result clamped to -1, 0 or 1; two other names use
         * String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
         */
        private int compareNames(String lhs, String rhs) {
            if (startsWithChinese(lhs) && startsWithChinese(rhs)) {
                return Integer.compare(collator.compare(lhs, rhs), 0);
            } else if (!startsWithChinese(lhs) && !startsWithChinese(rhs)) {
                return lhs.compareTo(rhs);
            } else if (!startsWithChinese(lhs) && startsWithChinese(rhs)) {
                return -1;
            } else {
                return 1;
            }
        }

        /**
         * Looks only at the first character and tests it against U+4E00 to U+9FA5; the name must
         * be non-empty, since substring(0, 1) throws on an empty string.
         */
        private boolean startsWithChinese(String name) {
            return name.substring(0, 1).matches("[\\u4E00-\\u9FA5]+");
        }
    }

    /**
     * Makes BasePresenter register this presenter with the event bus so onPermissionChange
     * receives events.
     */
    @Override
    protected boolean usesEventBus() {
        return true;
    }
}
