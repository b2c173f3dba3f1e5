/*
 * Process-wide singleton over the application context that LockService's foreground check
 * consults. setUnlocked and isUnlocked pass a one-shot flag from one step of a check to the next,
 * and both are synchronized. isUnlocked clears the flag as it reads it. showLockScreen hands the
 * package to the lock window.
 */
package lib;

import android.content.Context;

import app.push.LockWindow;

/**
 * State of the foreground check in LockService. setUnlocked(true) marks the app found in front
 * by the current check as one that never gets the lock screen (the launcher); isUnlocked reads
 * the mark and clears it, so it covers only the check that set it. showLockScreen brings up the
 * lock screen for a locked app, which stays covered until its pattern is drawn.
 */
public class UnlockStateManager {
    private static UnlockStateManager instance;

    private final Context context;
    private boolean unlocked;

    private UnlockStateManager(Context context) {
        this.context = context;
    }

    public static synchronized UnlockStateManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton never holds an activity or service
            // that has been destroyed.
            instance = new UnlockStateManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public synchronized boolean isUnlocked() {
        // Read and clear in one locked step. Example: after setUnlocked(true) the first isUnlocked
        // returns true and the next returns false.
        boolean result = unlocked;
        unlocked = false;
        return result;
    }

    /**
     * Must run on the main thread, since it adds the lock window.
     */
    public void showLockScreen(String packageName) {
        LockWindow.getInstance(context).show(packageName);
    }
}
