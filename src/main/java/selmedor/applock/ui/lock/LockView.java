/*
 * Overlay view shown over a locked app. It displays that app's icon and label, takes a drawn
 * pattern through PatternLockView, and unlocks when AppLockSettings accepts it. On success it
 * broadcasts UNLOCK_ACTION with the package name, dismisses the shared LockWindow, and updates and
 * saves the app's unlock count through LockManager. packageName and appInfo come from
 * setPackageName; until it runs, the broadcast carries no package and no count is saved. Home,
 * recent-apps, menu and back all dismiss the window, and menu and back also open the home screen.
 */
package selmedor.applock.ui.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.push.LockManager;
import app.push.HomeKeyWatcher;
import app.push.PasswordInputCallback;
import app.push.LockWindow;
import app.push.ViewShaker;
import app.push.ScreenMetrics;
import app.push.AppLockSettings;
import app.push.AnalyticsTracker;
import applock.supermobile.base.BaseApplication;

import selmedor.applock.MainApp;
import selmedor.applock.R;
import selmedor.applock.data.entity.LockAppInfo;
import selmedor.applock.ui.MainActivity;
import selmedor.applock.widget.pattern.PatternLockView;

public class LockView extends LinearLayout implements View.OnClickListener,
        PasswordInputCallback {

    /**
     * Wrong patterns entered in this view. It is only incremented here and is reported as
     * UnlockAppFail, when above 0, on unlock or on a home or recent-apps dismissal.
     */
    public int failCount ;
    String packageName;
    View rootView;
    ImageView appIcon;
    ImageView menuButton;
    TextView appLabel;
    PatternLockView patternView;
    private LockManager lockManager;
    private LockAppInfo appInfo;
    ApplicationInfo applicationInfo;

    private HomeKeyWatcher homeKeyWatcher;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        // packageName must be non-null because equals is called on it. The menu button is hidden
        // when the locked package is this app itself.
        menuButton.setVisibility(packageName.equals(MainApp.getInstance().getPackageName())
                ? View.GONE : View.VISIBLE);

        // Every later use of appInfo checks for null, so the unlock counter is updated only when
        // this lookup returns an entry.
        appInfo = lockManager.getApp(packageName);

        try {
            applicationInfo = BaseApplication.getAppContext().getPackageManager().getApplicationInfo(packageName, PackageManager
                    .GET_UNINSTALLED_PACKAGES);
            appIcon.setImageDrawable(applicationInfo.loadIcon(BaseApplication.getAppContext().getPackageManager()));
            appLabel.setText(BaseApplication.getAppContext().getPackageManager().getApplicationLabel(applicationInfo).toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    Context context;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The application context must be MainApp, or this cast throws ClassCastException.
        // lockManager is set before initViews and is used later by setPackageName.
        lockManager = ((MainApp) getContext().getApplicationContext()).getLockInfoManager();
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.aw, this);
        patternView = rootView.findViewById(R.id.dp);
        appIcon = rootView.findViewById(R.id.cf);
        appLabel = rootView.findViewById(R.id.gj);
        menuButton = rootView.findViewById(R.id.cg);
        menuButton.setOnClickListener(this);
        patternView.setiPatternBack(this);
        // The watcher starts as soon as the view is built. Both handlers do nothing unless the
        // LockWindow is showing. When it is, they dismiss it and report failCount if an app entry
        // exists and at least one wrong pattern was drawn.
        homeKeyWatcher = new HomeKeyWatcher(context);
        homeKeyWatcher.setListener(new HomeKeyWatcher.Listener() {
            @Override
            public void onHomePressed() {
                if (!LockWindow.getInstance(context).isShowing) {
                    return;
                }
                LockWindow.getInstance(context).dismiss();
                if (appInfo != null && failCount>0) {
                    AnalyticsTracker.trackEventDetailed("UnlockAppFail", failCount + "", "", "");
                }

            }

            @Override
            public void onRecentAppsPressed() {

                if (!LockWindow.getInstance(context).isShowing) {
                    return;
                }

                LockWindow.getInstance(context).dismiss();
                if (appInfo != null && failCount>0) {
                    AnalyticsTracker.trackEventDetailed("UnlockAppFail", failCount + "", "", "");
                }
            }

            @Override
            public void onOtherKeyPressed() {


            }
        });
        homeKeyWatcher.startWatch();
    }


    /**
     * Starts the home activity. FLAG_ACTIVITY_NEW_TASK allows launching from a non-activity
     * context, and any exception from the launch is swallowed.
     */
    public static void goHome(Context mContext) {
        try {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);

            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            mContext.startActivity(mHomeIntent);
        } catch (Exception excep) {
        }

    }


    /**
     * Full-screen portrait overlay parameters.
     */
    public WindowManager.LayoutParams createLayoutParams(boolean isAllowSystemTriggered) {

        // The TYPE_TOAST given here never survives, since every version branch below assigns type
        // again.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams
                .FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams
                .FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |  WindowManager.LayoutParams
                .FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams
                .FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // From Android O onward, apps must use TYPE_APPLICATION_OVERLAY. From KitKat up to O,
        // isAllowSystemTriggered chooses between SYSTEM_ALERT and TOAST. Older versions always use
        // SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isAllowSystemTriggered) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Anchored top-left with zero offset, so with MATCH_PARENT size the overlay covers the
        // whole screen.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }


    @Override
    public void onPasswordChecked(String candidate) {
        // The pattern is reset, the unlock broadcast sent and the window dismissed before any
        // counter or analytics work, so unlocking does not depend on appInfo being present.
        boolean isRight = AppLockSettings.getInstance().checkPassword
                (candidate);
        if (isRight) {
            patternView.resetPattern();
            Intent intent = new Intent("UNLOCK_ACTION");
            intent.putExtra("LOCK_SERVICE_LAST_APP", packageName);
            context.sendBroadcast(intent);
            LockWindow.getInstance(getContext()).dismiss();
            if (appInfo != null) {
                // The count is incremented before saving and logging, so the saved and logged
                // values match.
                appInfo.incrementUnLockTime();
                lockManager.saveApp(appInfo);
                AnalyticsTracker.trackEventDetailed("UnlockApp", appInfo.getAppName() + " " +appInfo
                        .getUnLockTime(), "", "");
                if(failCount>0) {
                    AnalyticsTracker.trackEventDetailed("UnlockAppFail", failCount + "", "", "");
                }
            }

        } else {

            // A failed check shows the error state and counts the attempt, and the view stays up
            // for another try.
            patternView.showErrorAndReset();
            failCount++;
        }
    }


    @Override
    public void onPasswordEntered(String candidate) {
    }

    @Override
    public void onInputError() {
        // Shaking the app icon is the only feedback for an input error reported through this
        // callback.
        ViewShaker.shake(appIcon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cg:
                showMenuPopup();
                break;
        }
    }


    private void showMenuPopup() {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ay, null);
        PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.getContentView().findViewById(R.id.gi)
                .setOnClickListener(v -> {
                    onMenuHomeClick(popupWindow, v);
                });
        popupWindow.setOutsideTouchable(true);
        // The popup drops below the menu button, pulled up by 8 dp converted to pixels, and allows
        // touches outside it.
        popupWindow.showAsDropDown(menuButton, 0, -((int) ScreenMetrics.dpToPx(8)));
    }

    private void onMenuHomeClick(PopupWindow popupWindow, View v) {
        // Opens the main screen and closes the popup; the lock window is left as it is.
        MainActivity.start(getContext());
        popupWindow.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Menu and back act the same: open the home screen, then dismiss the window. The event
        // still goes to super afterwards, so the return value is whatever the parent decides.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                goHome(context);
                LockWindow.getInstance(getContext()).dismiss();
                break;

            case KeyEvent.KEYCODE_BACK:
                goHome(context);
                LockWindow.getInstance(getContext()).dismiss();
                break;


            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }
}
