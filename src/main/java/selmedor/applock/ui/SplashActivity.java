/*
 * Launch screen that starts the lock service when its views are set up, then routes on the stored
 * first-launch flag. On a first launch without a saved password it opens the password setup
 * screen, passing the flag along; in every other case it opens the main screen. It finishes itself
 * either way.
 */
package selmedor.applock.ui;

import android.content.Intent;
import android.text.TextUtils;

import applock.supermobile.base.BaseActivity;

import app.push.AppLockSettings;
import app.push.PrefsUtil;

import selmedor.applock.R;
import selmedor.applock.service.LockService;
import selmedor.applock.ui.lock.LockSettingActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Overwritten in initData before any use; it is read only on the first-launch path, so the
     * extra it feeds is true there.
     */
    boolean isFirstLaunch = true;

    @Override
    public void initViews() {
        LockService.startLockService(this);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void startLockSettingOrMain() {
        //判断是否已经设置过密码。
        String savedPwd = AppLockSettings.getInstance().getPassword();
        if (TextUtils.isEmpty(savedPwd)) {
            Intent settingsIntent = new Intent(this, LockSettingActivity.class);
            settingsIntent.putExtra("isFirst", isFirstLaunch);
            startActivity(settingsIntent);
            finish();
        } else {
            startMainActivity();
        }
    }

    @Override
    public void initData() {
        // "isFirst" defaults to true when never written; once it is false, the saved-password
        // check is skipped entirely.
        isFirstLaunch = PrefsUtil.getBoolean("isFirst", true);
        if (isFirstLaunch) {
            startLockSettingOrMain();
        } else {
            startMainActivity();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.a9;
    }
}
