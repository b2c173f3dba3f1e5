/*
 * Drives the permission guide screen. Request methods open a system permission screen and mark
 * that permission as awaited; a 300 ms poll on an io thread watches for the awaited grant, hides
 * its tip on the main thread and reopens the guide activity. Polling stops once every permission
 * is held or the presenter is destroyed. refreshStatus sets both tips from the current permission
 * state.
 */
package app.push;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import selmedor.applock.ui.MainActivity;
import selmedor.applock.ui.PermissionsGuideActivity;

public class PermissionGuidePresenter extends BasePresenter<PermissionContract.View2> implements PermissionContract.Presenter {

    private Disposable pollDisposable;
    /**
     * These flags are set by the request methods and cleared by the poll thread once the
     * permission is seen granted.
     */
    private boolean usageWaiting;
    private boolean floatingWaiting;

    public PermissionGuidePresenter(PermissionContract.View2 view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTracker.trackEventDetailed("PermissionPageShow", "", "", "");
        // Starts at once and ticks every 300 ms; only ticks that the filter passes reach
        // navigateToGuide.
        pollDisposable = Observable.interval(0, 300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .filter(new PollCallback())
                .subscribe(index -> navigateToGuide(index));
    }

    private class PollCallback implements Predicate<Object> {

        @Override
        public boolean test(Object o) throws Exception {
            // 不断检测当前权限状态，隐藏已经获取的权限
            return checkPermissionStep((Long) o);
        }

        /**
         * Returns true only on the tick where an awaited permission is first seen granted, and
         * clears its waiting flag so later ticks return false. Usage access is checked first; the
         * overlay permission is checked only while usage access is not awaited. The tip is hidden
         * by passing false, matching refreshStatus, which passes true while a permission is
         * missing.
         */
        public boolean checkPermissionStep(Long index) throws Exception {
            if (usageWaiting) {
                if (UsageStatsPermission.hasUsageStatsPermission(context)) {
                    usageWaiting = false;
                    AnalyticsTracker.trackEventDetailed("UsageStatsManagerSuc", "", "", "");
                    AndroidSchedulers.from(Looper.getMainLooper())
                            .createWorker()
                            .schedule(() -> hideUsageTip());
                    // 返回true，且不跳转主页
                    return true;
                }
            } else {
                if (floatingWaiting) {
                    if (OverlayPermissionHelper.canDrawOverlays(context)) {
                        floatingWaiting = false;
                        AnalyticsTracker.trackEventDetailed("FloatingWindowSuc", "", "", "");
                        AndroidSchedulers.from(Looper.getMainLooper())
                                .createWorker()
                                .schedule(() -> hideFloatingTip());
                        // 返回true， 且不跳转主页
                        return true;
                    }
                }
            }
            return false;
        }

        private void hideUsageTip() {
            PermissionGuidePresenter.this.view.setUsageStatsGranted(false);
        }

        private void hideFloatingTip() {
            PermissionGuidePresenter.this.view.setFloatingWindowGranted(false);
        }
    }

    private void navigateToGuide(Long index) throws Exception {
        // 跳转到权限页面，不管权限全没开启
        context.startActivity(new Intent(context, PermissionsGuideActivity.class));
        if (UsageAccessHelper.hasAllPermissions(context)) {
            // 所有权限都开启
            // 就不跳到权限页面了
            pollDisposable.dispose();
            // Clearing the field lets onDestroy skip the poll that was already disposed here.
            pollDisposable = null;
        }
    }

    /**
     * Example: overlay granted and usage access missing gives overlay tip false and usage tip
     * true, and the main screen is not opened.
     */
    public void refreshStatus() {
        view.setFloatingWindowGranted(!OverlayPermissionHelper.canDrawOverlays(context));
        view.setUsageStatsGranted(!UsageStatsPermission.hasUsageStatsPermission(context));
        if (UsageAccessHelper.hasAllPermissions(context)) {
            MainActivity.start(context);
            AppLaunchHelper.get(context).setLastPackage(context.getPackageName());
        }
    }

    /**
     * The flag is set before the request so the poll catches the grant when the user comes back.
     */
    public void requestFloatingWindow() {
        AnalyticsTracker.trackEventDetailed("FloatingWindowCli", "", "", "");
        floatingWaiting = true;
        OverlayPermissionHelper.requestOverlayPermission(context);
    }

    public void requestUsageStats() {
        // Does nothing when usage access is already granted, so no waiting flag is left set.
        if (!UsageAccessHelper.Holder.getInstance()
                .isPermissionGranted(context, "android.permission.PACKAGE_USAGE_STATS")) {
            AnalyticsTracker.trackEventDetailed("UsageStatsManagerCli", "", "", "");
            usageWaiting = true;
            UsageAccessHelper.Holder.getInstance().requestUsageAccess(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read once: the poll thread may clear the field at any moment.
        Disposable poll = pollDisposable;
        if (poll != null && !poll.isDisposed()) {
            poll.dispose();
        }
    }
}
