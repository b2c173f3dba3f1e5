/*
 * Holds one static flag that suspend() sets to true.
 */
package app.push;

public class LockSuspender {

    private static boolean suspended;

    public static void suspend() {
        suspended = true;
    }

}
