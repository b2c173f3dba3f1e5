/*
 * Drives the settings screen. Hide icon and lock new app are stored in appState but shown as on
 * only while the required permissions are held; toggling either without them launches the
 * permissions guide and marks the toggle pending. The outcome is settled later by the
 * permission_change event or by onResume, whichever runs while the pending flag is set. Vibration
 * and line visibility are plain flips of AppLockSettings values, and the remaining methods open
 * the share, mail and change-password screens.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import selmedor.applock.R;
import selmedor.applock.ui.PermissionsGuideActivity;
import selmedor.applock.ui.lock.LockSettingActivity;

public class SettingsPresenter extends BasePresenter<SettingsContract.View2> implements SettingsContract.Presenter {

    /**
     * What the view shows for each permission-bound toggle; the toggle methods flip these, not
     * values read back from the store.
     */
    private boolean hideIconEnabled;
    private boolean lockNewAppEnabled;
    /**
     * Set by a toggle and cleared by the first permission event or resume that handles it.
     */
    private boolean hideIconPending;
    private boolean lockNewAppPending;

    public SettingsPresenter(SettingsContract.View2 view) {
        super(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionChange(TextHolder event) {
        // Settings stored as on are saved again and shown as on if permissions now suffice.
        // Otherwise they are shown as off, and the store is left as it is. The local flags follow
        // what is shown, so the next tap flips the row the user sees.
        if ("permission_change".equals(event.text)) {
            // 隐藏图标逻辑
            if (appState.isHideIcon()) {
                if (AppLockSettings.getInstance().hasRequiredPermissions(context)) {
                    // 已经开启，且都有权限
                    appState.setHideIcon(true);
                    // Example: hide icon toggled on without permission, then granted: the event
                    // stores on, clears pending, tracks "open" and shows the hint once.
                    if (hideIconPending) {
                        hideIconPending = false;
                        // 点击的操作才弹窗
                        AnalyticsTracker.trackEventDetailed("HideIconCli", hideIconEnabled ? "open" : "close", "", "");
                        view.showHideIconHint();
                    }
                    hideIconEnabled = true;
                    view.setHideIconEnabled(true);
                } else {
                    // 无权限，视为未开启
                    hideIconEnabled = false;
                    view.setHideIconEnabled(false);
                }
            }

            // 锁定新应用逻辑
            if (appState.isLockNewApp()) {
                if (AppLockSettings.getInstance().hasRequiredPermissions(context)) {
                    // 已经开启，且都有权限
                    appState.setLockNewApp(true);
                    if (lockNewAppPending) {
                        lockNewAppPending = false;
                        AnalyticsTracker.trackEventDetailed("LockNewAppSet", lockNewAppEnabled ? "open" : "close", "", "");
                    }
                    lockNewAppEnabled = true;
                    view.setLockNewAppEnabled(true);
                } else {
                    // 无权限，视为未开启
                    lockNewAppEnabled = false;
                    view.setLockNewAppEnabled(false);
                }
            }
        }
    }

    /**
     * Each permission-bound toggle is shown as on only when it is stored on and permissions are
     * held, and the local flags are reset to match.
     */
    public void refreshSettings() {
        view.setLineVisible(AppLockSettings.getInstance().getLineVisible());
        // 隐藏图标需要权限
        hideIconEnabled = appState.isHideIcon()
                && AppLockSettings.getInstance().hasRequiredPermissions(context);
        view.setHideIconEnabled(hideIconEnabled);
        view.setVibrationEnabled(AppLockSettings.getInstance().getVibrationEnabled());
        // 锁定新应用需要权限
        lockNewAppEnabled = appState.isLockNewApp()
                && AppLockSettings.getInstance().hasRequiredPermissions(context);
        view.setLockNewAppEnabled(lockNewAppEnabled);
    }

    public void openChangePassword() {
        // 统计打开修改密码
        AnalyticsTracker.trackEvent("ChangeLockCli");
        Intent intent = new Intent(context, LockSettingActivity.class);
        intent.putExtra("is_from_change_lock_password", true);
        context.startActivity(intent);
    }

    /**
     * Stores the flipped value even without permissions; onResume turns it off again if the user
     * returns without granting them. With permissions the view follows at once, and the hint
     * appears only when turning on.
     */
    public void toggleHideIcon() {
        hideIconEnabled = !hideIconEnabled;
        // 标记
        hideIconPending = true;
        appState.setHideIcon(hideIconEnabled);
        // 开启隐藏图标需要权限
        if (!AppLockSettings.getInstance().hasRequiredPermissions(context)) {
            PermissionsGuideActivity.launch(context);
        } else {
            // 而关闭隐藏图标也是要打开权限才可以操作的
            view.setHideIconEnabled(hideIconEnabled);
            if (hideIconEnabled) view.showHideIconHint();
        }
    }

    public void toggleLineVisibility() {
        // Reads the stored value back after writing it, so analytics and the view both report the
        // new state.
        AppLockSettings.getInstance().setLineVisible(!AppLockSettings.getInstance().getLineVisible());
        AnalyticsTracker.trackEventDetailed("LineVisibilityCli", AppLockSettings.getInstance().getLineVisible() ? "open" : "close", "", "");
        view.setLineVisible(AppLockSettings.getInstance().getLineVisible());
    }

    public void toggleVibration() {
        // Same flip-then-read-back pattern as the line option.
        AppLockSettings.getInstance().setVibrationEnabled(!AppLockSettings.getInstance().getVibrationEnabled());
        AnalyticsTracker.trackEventDetailed("VibrationCli", AppLockSettings.getInstance().getVibrationEnabled() ? "open" : "close", "", "");
        view.setVibrationEnabled(AppLockSettings.getInstance().getVibrationEnabled());
    }

    /**
     * Works like toggleHideIcon, except that when permission is still missing on resume only the
     * shown flag falls back and the stored value is kept.
     */
    public void toggleLockNewApp() {
        lockNewAppEnabled = !lockNewAppEnabled;
        // 标记
        lockNewAppPending = true;
        appState.setLockNewApp(lockNewAppEnabled);
        // 开启新应用锁定需要权限
        if (!AppLockSettings.getInstance().hasRequiredPermissions(context)) {
            PermissionsGuideActivity.launch(context);
        } else {
            AnalyticsTracker.trackEventDetailed("LockNewAppSet", lockNewAppEnabled ? "open" : "close", "", "");
            view.setLockNewAppEnabled(lockNewAppEnabled);
        }
    }

    public void shareApp() {
        // 分享
        AnalyticsTracker.trackEvent("ShareCli");
        // Tracks the tap before opening the share chooser.
        shareText("https://play.google.com/store/apps/details?id=selmedor.applock");
    }

    /**
     * The shared text is a string resource, a space and the given text; the chooser lets the user
     * pick the target app.
     */
    private void shareText(String share) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.cj) + " " + share);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share to..."));
    }

    public void contactUs() {
        // 联系我们
        AnalyticsTracker.trackEvent("ContactUsCli");
        // The body lists device model, SDK level, version code and country, one per line, for
        // whichever mail app the user picks.
        Uri emailData = Uri.parse("mailto:feedback@contact.example");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailData);
        // 邮件标题
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppInfoProvider.getInstance(context).getAppLabel()+ "-"
                + AppInfoProvider.getInstance(context).getVersionName());
        // 邮件内容
        String content = String.format("model：%s\n  ", Build.MODEL)
                + String.format("sdk：%s\n  ", Build.VERSION.SDK_INT)
                + String.format("version：%s\n  ", AppInfoProvider.getInstance(context).getVersionCode())
                + String.format("country：%s\n  ", getCountryCode(context));
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent
                .createChooser(emailIntent, "请选择邮件类应用"));
    }

    /**
     * Country code of the locale in the current configuration, which is an empty string when that
     * locale has no country.
     */
    private String getCountryCode(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Handles at most one pending toggle per resume, hide icon first. Without permissions, hide
     * icon is stored off and its local flag cleared, while lock new app only has its local flag
     * cleared and keeps its stored value.
     */
    @Override
    public void onResume() {
        if (hideIconPending) {
            hideIconPending = false;
            // 隐藏图标
            if (!AppLockSettings.getInstance().hasRequiredPermissions(context)) {
                // 统一关闭
                appState.setHideIcon(false);
                hideIconEnabled = false;
            }
        } else if (lockNewAppPending) {
            lockNewAppPending = false;
            // 新应用锁定
            if (!AppLockSettings.getInstance().hasRequiredPermissions(context)) {
                lockNewAppEnabled = false;
            }
        }
    }

    /**
     * Registers this presenter with the event bus so onPermissionChange receives permission
     * changes.
     */
    @Override
    protected boolean usesEventBus() {
        return true;
    }
}
