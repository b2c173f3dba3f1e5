/*
 * Callbacks that a pattern-setup screen implements so that a controller can move it between a
 * create step and confirm steps, show errors and finish.
 */
package selmedor.applock.ui.lock;

public interface IPasswordSetting {
    void onPasswordSet(String pwd);

    void showConfirmStep(String pwd);

    void onWrongPattern(String pwd);

    void onPasswordMismatch();

    void updateState(PasswordSettingState state, boolean isRight);

    void clearPattern();

    void resetPattern();

    void shakeIcon();

    enum PasswordSettingState {
        CREATE,
        SURE_NORMAL,
        SURE_CRROERT
    }
}
