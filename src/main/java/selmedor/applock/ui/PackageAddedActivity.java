/*
 * A dialog-like screen that offers to lock a newly installed app. start opens it on top of the
 * current activity, finishing that activity unless it is another instance of this screen. onCreate
 * loads the app's icon and label. The lock button builds a LockAppInfo, marks it locked, saves it
 * through LockManager and posts "package_added_dialog_ok_cli" on the EventBus before closing. The
 * activity registers with ActivityStack in onCreate and removes itself in onDestroy.
 */
package selmedor.applock.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.push.ActivityStack;
import app.push.AnalyticsTracker;
import applock.supermobile.base.BaseApplication;
import app.push.AppScanner;
import app.push.DrawableUtil;
import org.greenrobot.eventbus.EventBus;
import app.push.LockManager;
import app.push.ScreenMetrics;
import app.push.TextHolder;

import selmedor.applock.MainApp;
import selmedor.applock.R;
import selmedor.applock.data.entity.LockAppInfo;

public class PackageAddedActivity extends AppCompatActivity {

    protected LockManager lockManager;

    public static void start(String packageName) {
        Intent intent = new Intent(BaseApplication.getAppContext(), PackageAddedActivity.class);
        intent.putExtra("packageName", packageName);
        // With a top activity, the intent starts from it, even right after it was finished. With
        // none, the application context needs FLAG_ACTIVITY_NEW_TASK.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null) {
            // Another instance of this screen is kept, so prompts for two installs stack instead
            // of the first one being closed.
            if (!(topActivity instanceof PackageAddedActivity)) {
                topActivity.finish();
            }
            topActivity.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getAppContext().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.av);
        AnalyticsTracker.trackEvent("LockNewAppShow");
        lockManager = ((MainApp) BaseApplication.getAppContext().getApplicationContext()).getLockInfoManager();

        String packageName = getIntent().getStringExtra("packageName");
        ApplicationInfo appInfo = null;
        try {
            // GET_UNINSTALLED_PACKAGES lets the lookup also match packages that were removed but
            // kept their data.
            appInfo = BaseApplication.getAppContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The app is gone, so there is nothing to offer.
            finish();
            return;
        }

        ImageView iconImageView = findViewById(R.id.cc);
        TextView nameTextView = findViewById(R.id.ga);
        TextView dissmissButton = findViewById(R.id.gb);
        TextView lockButton = findViewById(R.id.gl);
        ConstraintLayout itemLayut = findViewById(R.id.al);
        // Gives the item a white shape background; the 5 dp value is converted to pixels for the
        // screen's density.
        itemLayut.setBackground(DrawableUtil.createShape(Color.WHITE, ScreenMetrics.dpToPxInt(BaseApplication.getAppContext(), 5)));

        iconImageView.setImageDrawable(appInfo.loadIcon(BaseApplication.getAppContext().getPackageManager()));
        nameTextView.setText(BaseApplication.getAppContext().getPackageManager().getApplicationLabel(appInfo).toString());
        dissmissButton.setOnClickListener(v -> dismiss(v));
        lockButton.setOnClickListener(v -> addAppToLock(packageName, v));
        //设置宽度为屏幕的0.75倍
        getWindow().setLayout((int) (BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);


    }


    private void dismiss(View view) {
        finish();
    }

    /**
     * If buildLockAppInfo returns null, setLocked is skipped and that null is passed to saveApp as
     * it is.
     */
    private void addAppToLock(String packageName, View view) {
        LockAppInfo lockAppInfo = AppScanner.buildLockAppInfo(packageName, BaseApplication.getAppContext().getPackageManager());
        if (lockAppInfo != null) {
            lockAppInfo.setLocked(true);
        }
        lockManager.saveApp(lockAppInfo);

        TextHolder textHolder = new TextHolder();
        AnalyticsTracker.trackEvent("LockNewAppSuc");
        textHolder.text = "package_added_dialog_ok_cli";
        // Posted after saving, so a subscriber reacting to this text finds the app already stored.
        EventBus.getDefault().post(textHolder);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
}
