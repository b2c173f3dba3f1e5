/*
 * Presents a GuideView through a Toast and keeps it up for about five seconds by showing it again
 * on a timer and then cancelling it. The context and the toast are held through weak references.
 * When either has been collected, the calls do nothing and show returns false. show creates the
 * view and toast, adjusts the window parameters when they can be reached, and starts the hide
 * schedule.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import mobi.android.permission.request.PermissionRequest;

/**
 * Guide presenter that shows the guide view inside a repeatedly re-shown Toast.
 */
public class ToastGuide implements GuidePresenter {

    private WeakReference<Context> contextRef;
    private PermissionRequest request;
    private WeakReference<Toast> toastRef;

    public ToastGuide(Context context, PermissionRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
    }

    /**
     * Reflectively obtain WindowManager.LayoutParams from a Toast instance.
     */
    private WindowManager.LayoutParams findWindowParams(Toast toast) {
        try {
            // The window parameters are looked up by name through reflection. When lookup or
            // invocation fails, the exception is printed and null comes back, leaving width and
            // flags as the toast set them.
            Method method = Toast.class.getDeclaredMethod("getWindowParams");
            method.setAccessible(true);
            return (WindowManager.LayoutParams) method.invoke(toast);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showOrCancel(final int visibility) {
        if (toastRef == null) return;
        Toast toast = toastRef.get();
        if (toast == null) return;

        // Any value other than View.VISIBLE cancels the toast.
        if (visibility == View.VISIBLE) {
            toast.show();
        } else {
            toast.cancel();
        }
    }

    /**
     * Start periodic flashing via Timer and stop after 5 seconds.
     */
    private void scheduleHide() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timeline: show displays the toast at 0 s, this task shows it again at 3 s, and
                // the main-thread runnable cancels it at 5 s, before the task's next run at 6 s.
                showOrCancel(View.VISIBLE);
            }
        }, 3000, 3000);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showOrCancel(View.INVISIBLE);
                timer.cancel();
            }
        }, 5000);
    }

    @Override
    public boolean show() {
        if (contextRef == null) {
            return false;
        }
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }

        try {
            GuideView guideView = new GuideView(context, request);
            // The text is empty because setView below swaps in the guide view as the toast's
            // content.
            Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            WindowManager.LayoutParams params = findWindowParams(toast);
            if (params != null) {
                params.width = guideView.getGuideWidth();
                // This assignment replaces any flags the toast already had rather than adding to
                // them.
                params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, guideView.getGuideY());
            toast.setView(guideView);
            toast.setMargin(0, 0);
            toast.show();
            toastRef = new WeakReference<>(toast);
            scheduleHide();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("Toast", "Custom--> " + e.getMessage());
            return false;
        }
    }
}
