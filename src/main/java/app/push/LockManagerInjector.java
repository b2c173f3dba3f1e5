/*
 * Assigns the given LockManager to MainApp's lockInfoManager field, replacing any earlier value.
 */
package app.push;

import selmedor.applock.MainApp;

public final class LockManagerInjector {

    public static void injectLockManager(final MainApp instance, final LockManager lockManager) {
        instance.lockInfoManager = lockManager;
    }
}
