package app.push;

import android.text.TextUtils;

import selmedor.applock.ui.lock.IPasswordSetting;

//验证密码设置按钮
public class PasswordPresenter implements PasswordInputCallback {

    IPasswordSetting passwordView;
    String password;
    String confirmPassword;
    IPasswordSetting.PasswordSettingState state = IPasswordSetting.PasswordSettingState.CREATE;//密码绘制状态
    int failCount = 0;

    public PasswordPresenter(IPasswordSetting passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onPasswordEntered(String pass) {
        switch (state) {
            case CREATE://首次绘制
                password = pass;
                passwordView.updateState(state, PasswordRules.isValid(password));
                break;
            case SURE_NORMAL://第二次绘制
                confirmPassword = pass;
                passwordView.updateState(state, PasswordRules.isValid(confirmPassword));

                if (TextUtils.equals(pass, password)) {
                    passwordView.updateState(IPasswordSetting.PasswordSettingState.SURE_CRROERT, PasswordRules.isValid(confirmPassword));
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onPasswordChecked(String pass) {
        switch (state) {
            case SURE_NORMAL:
                //错误回调
                if (!PasswordRules.isValid(pass)) {
                    failCount++;
                    if (failCount >= 5) {
                        state = IPasswordSetting.PasswordSettingState.CREATE;
                        failCount = 0;
                        if (passwordView != null) {
                            passwordView.onPasswordMismatch();
                            passwordView.updateState(state, PasswordRules.isValid(confirmPassword));
                        }
                    }
                }
                break;
            default:
                break;
        }
        if (!PasswordRules.isValid(pass)) {
            passwordView.onWrongPattern(pass);
        }
    }

    @Override
    public void onInputError() {
        passwordView.shakeIcon();
    }

    /**
     * 最终回调，用于保存密码或处理操作
     */
    public void verifyAndSave() {
        if (PasswordRules.isValid(password) && PasswordRules.isValid(confirmPassword)
                && TextUtils.equals(password, confirmPassword)) {
            AppLockSettings.getInstance().setPassword(password);
            if (passwordView != null) {
                passwordView.onPasswordSet(password);
            }
        } else {
            failCount++;
            if (failCount >= 5) {
                state = IPasswordSetting.PasswordSettingState.CREATE;
                failCount = 0;
                if (passwordView != null) {
                    passwordView.onPasswordMismatch();
                    passwordView.updateState(state, false);
                }
            } else {
                if (passwordView != null) {
                    passwordView.clearPattern();
                }
            }
        }
    }

    public void moveToConfirm() {
        if (PasswordRules.isValid(password)) {
            state = IPasswordSetting.PasswordSettingState.SURE_NORMAL;
            if (passwordView != null) {
                passwordView.showConfirmStep(password);
                passwordView.updateState(state, false);
            }
        } else {
            if (passwordView != null) {
                passwordView.resetPattern();
            }
        }
    }


}
