/*
 * Implemented by listeners of PatternLockView. Each pattern arrives as the joined dot string that
 * PasswordRules checks.
 */
package app.push;

/**
 * Pattern input events of PatternLockView, in the order they happen: the drawn pattern changed,
 * the finger was lifted with the pattern drawn, and the view is showing an input error.
 */
public interface PasswordInputCallback {
    void onPasswordEntered(String password);

    void onPasswordChecked(String password);

    void onInputError();
}
