/*
 * isValid accepts four dots or more: "0124" passes, while "012" and null fail.
 */
package app.push;

/**
 * A pattern is its dot values joined in order ("0124"), so its length is its number of dots.
 */
public class PasswordRules {
    public static final int MIN_DOTS = 4;

    public static boolean isValid(String password) {
        return password != null && password.length() >= MIN_DOTS;
    }
}
