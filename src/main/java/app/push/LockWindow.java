/*
 * Single instance, built on the application context, that holds one LockView created on the first
 * show and reused afterwards. show either adds the view to the window manager or, when it is
 * already on screen, points it at a new package; dismiss removes it. isShowing is the only record
 * of whether the view is attached, so it has to change only through these two methods.
 */
package app.push;

import android.content.Context;
import android.view.WindowManager;

import selmedor.applock.ui.lock.LockView;

/**
 * The one lock screen of the process: a LockView added to the WindowManager as an overlay
 * window over the app it guards. Use it on the main thread.
 */
public class LockWindow {
    private static LockWindow instance;

    public boolean isShowing;

    private final Context context;
    private final WindowManager windowManager;
    private LockView lockView;
    private String packageName;

    private LockWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized LockWindow getInstance(Context context) {
        if (instance == null) {
            instance = new LockWindow(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Covers the screen with the lock for packageName, showing its icon and label. Does nothing
     * when that app's lock is already showing.
     */
    public void show(String packageName) {
        // Same package already covered: returning here also keeps its current failCount.
        if (isShowing && packageName.equals(this.packageName)) {
            return;
        }
        if (lockView == null) {
            lockView = new LockView(context);
        }
        this.packageName = packageName;
        lockView.setPackageName(packageName);
        // Each lock starts counting wrong patterns anew.
        lockView.failCount = 0;
        // When the lock is already showing for another package, the view stays attached and only
        // its package and count change. This keeps addView from being called twice for one view,
        // which would throw.
        if (!isShowing) {
            windowManager.addView(lockView, lockView.createLayoutParams(true));
            isShowing = true;
        }
    }

    public void dismiss() {
        if (!isShowing) {
            return;
        }
        // packageName is kept, but the early return in show also needs isShowing. Showing the same
        // package again after dismiss therefore re-adds the view.
        isShowing = false;
        windowManager.removeView(lockView);
    }
}
