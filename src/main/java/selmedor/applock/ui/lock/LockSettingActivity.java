/*
 * Screen where the user draws a lock pattern and then confirms it. initViews builds a
 * PasswordPresenter around the activity and registers that presenter as the pattern view's
 * callback. updateState stores the current step and enables the next button only when isRight is
 * true. onNextClick then asks the presenter either to move to confirmation or to verify and save,
 * depending on that stored step. On first use with permissions missing, onPasswordSet opens the
 * permissions guide; otherwise it opens the main screen.
 */
package selmedor.applock.ui.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import applock.supermobile.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.push.PasswordPresenter;
import app.push.ViewShaker;
import app.push.AppLockSettings;
import app.push.PrefsUtil;
import app.push.AnalyticsTracker;

import selmedor.applock.R;
import selmedor.applock.ui.MainActivity;
import selmedor.applock.ui.PermissionsGuideActivity;
import selmedor.applock.widget.pattern.PatternLockView;

public class LockSettingActivity extends BaseActivity implements IPasswordSetting {


    @BindView(R.id.dp)
    PatternLockView plv;
    PasswordPresenter controller;
    String password = "";

    @BindView(R.id.gn)
    TextView tv_setting_password_infor;

    @BindView(R.id.gk)
    TextView tv_next;

    @BindView(R.id.g1)
    Toolbar mToolbar;
    @BindView(R.id.cf)
    ImageView iv_icon;

    boolean firstRun = true;
    boolean pendingReset = false;
    /**
     * Wrong patterns counted by onWrongPattern. onPasswordMismatch sets it back to 0. onDestroy
     * reports it only when it is above 0 and the screen is not in change-password mode.
     */
    int errorCount = 0;

    /**
     * Read from the stored "isFirst" preference in initData, while firstRun comes from the intent
     * extra of the same key. It hides the toolbar and decides whether onPasswordSet goes to the
     * permissions guide.
     */
    boolean isFirstUse = true;
    private boolean fromChangePassword;
    /**
     * Current step, written only by updateState and read by onNextClick. It starts at CREATE, so
     * the first tap on next asks for confirmation.
     */
    IPasswordSetting.PasswordSettingState state = IPasswordSetting.PasswordSettingState.CREATE;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The is_first_use flag is cleared on every resume, before hint drawing is turned on and
        // the hint is scheduled.
        PrefsUtil.putBoolean("is_first_use",false);
        plv.setDrawLinTeacherIsShow(true);
        plv.scheduleHint();
    }

    @Override
    public int getLayoutId() {
        return R.layout.a6;
    }

    @Override
    public void initViews() {
        // The presenter receives this activity as its view and is then set as the pattern view's
        // callback, so drawn input goes to the presenter rather than straight to the activity.
        controller = new PasswordPresenter(this);
        plv.setiPatternBack(controller);
        mToolbar.setNavigationOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        // RESULT_OK is set before going back, so the result is OK even when the user leaves
        // through the toolbar.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void initData() {

        firstRun = getIntent().getBooleanExtra("isFirst", true);
        fromChangePassword = getIntent().getBooleanExtra("is_from_change_lock_password", false);
        if (fromChangePassword) {
            AnalyticsTracker.trackEvent("ChangeLockPageShow");
        } else {
            AnalyticsTracker.trackEventDetailed("DrawPatternPageShow", "", "", "");
        }
        isFirstUse = PrefsUtil.getBoolean("isFirst", true);
        // INVISIBLE rather than GONE keeps the toolbar's space in the layout on first use while
        // hiding the way back.
        mToolbar.setVisibility(isFirstUse ? View.INVISIBLE : View.VISIBLE);
        if (isFirstUse) {
            // Posting defers the hint animation until the pattern view has been laid out. The null
            // check covers plv being cleared by unbinding before the runnable runs.
            plv.post(new Runnable() {
                @Override
                public void run() {
                    if (plv != null) {
                        plv.startHintAnimation();
                    }
                }
            });
        }

    }

    @OnClick(R.id.gk)
    public void onNextClick(View view) {
        // The button is disabled at once so a second tap cannot repeat the step. updateState
        // re-enables it through isRight.
        view.setSelected(false);
        view.setClickable(false);

        switch (state) {
            case CREATE:
                controller.moveToConfirm();
                if (fromChangePassword) {
                    AnalyticsTracker.trackEvent("ConfirmChangeLockPageShow");
                } else {
                    AnalyticsTracker.trackEvent("ConfirmPatternPageShow");
                }
                break;
            case SURE_NORMAL:
            // Both confirm steps verify and save. Change-password success is tracked before
            // verifyAndSave is called.
            case SURE_CRROERT:
                if (fromChangePassword) {
                    AnalyticsTracker.trackEvent("ChangeLockSuc");
                }
                controller.verifyAndSave();
                break;
        }
    }


    private void goToMain() {
        startActivity(new Intent(LockSettingActivity.this, MainActivity.class));
        Toast.makeText(LockSettingActivity.this, R.string.cd, Toast
                .LENGTH_SHORT).show();
        finish();
    }

    private void goToPermissionsGuide() {
        startActivity(new Intent(LockSettingActivity.this, PermissionsGuideActivity.class));
        finish();
    }

    /**
     * Touches no view consumed stop the hint and restart the hint timer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (plv != null) {
            plv.stopHint();
            plv.scheduleHint();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDestroy() {

        // The count is reported only for first setup, and only when at least one wrong pattern was
        // drawn.
        if (errorCount > 0 && !fromChangePassword) {
            AnalyticsTracker.trackEventDetailed("ConfirmPatternPageShow", "", errorCount + "", "");
        }
        plv.release();
        super.onDestroy();
    }

    @Override
    public void showConfirmStep(String pwd) {
        // Switches the prompt and button to their confirm texts, clears the drawn pattern and
        // turns hint drawing off for the confirm step.
        tv_setting_password_infor.setText(R.string.cg);
        tv_next.setText(R.string.bf);
        plv.resetPattern();
        plv.setDrawLinTeacherIsShow(false);
    }

    @Override
    public void resetPattern() {

        plv.showErrorAndReset();
    }


    @Override
    public void onPasswordSet(String pwd) {

        plv.resetPattern();
        // Permissions are checked only on first use. When they are granted, or on later uses, the
        // main screen opens instead. Both paths show the same R.string.cd toast and finish this
        // activity.
        if (isFirstUse && !AppLockSettings.getInstance().hasRequiredPermissions(this)) {
            Toast.makeText(LockSettingActivity.this, R.string.cd, Toast
                    .LENGTH_SHORT).show();
            goToPermissionsGuide();
        } else {
            goToMain();
        }

    }

    @Override
    public void onPasswordMismatch() {
        // On a mismatch, the attempt count, prompt, button text and hint go back to their
        // create-step values.
        errorCount = 0;
        tv_setting_password_infor.setText(R.string.cf);
        tv_next.setText(R.string.ak);
        Toast.makeText(LockSettingActivity.this, R.string.am, Toast
                .LENGTH_SHORT).show();
        plv.setDrawLinTeacherIsShow(true);

        plv.scheduleHint();
        plv.clearPattern();

    }

    @Override
    public void clearPattern() {
        plv.showErrorAndReset();
    }

    @Override
    public void updateState(IPasswordSetting.PasswordSettingState state,
                            boolean isRight) {
        // The step is stored first so that the next onNextClick dispatches on it. SURE_CRROERT
        // differs from SURE_NORMAL only in its prompt string.
        this.state = state;
        switch (state) {
            case CREATE:
                tv_setting_password_infor.setText(R.string.cf);
                tv_next.setText(R.string.ak);

                break;
            case SURE_CRROERT:
                tv_setting_password_infor.setText(R.string.ch);
                tv_next.setText(R.string.bf);

                break;
            case SURE_NORMAL:
                tv_setting_password_infor.setText(R.string.cg);
                tv_next.setText(R.string.bf);

                break;
        }
        // Clickable and selected always change together here, and onNextClick clears both on every
        // tap.
        tv_next.setClickable(isRight);
        tv_next.setSelected(isRight);
    }

    @Override
    public void onWrongPattern(String pwd) {
        // Counts the failure for the onDestroy report, then shows the error on the pattern and
        // resets it.
        errorCount++;
        plv.showErrorAndReset();
    }

    @Override
    public void shakeIcon() {
        ViewShaker.shake(iv_icon);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The pattern view is released on stop as well as in onDestroy.
        plv.release();
    }
}
