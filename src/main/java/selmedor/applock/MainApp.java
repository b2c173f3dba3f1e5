/*
 * Application class and start-up order. super.onCreate publishes the instance. Then the app
 * component is built, and the lock component is built from it and injects lockInfoManager. Only
 * after that are the foreground tracking, the screen metrics and the analytics set up.
 * isAppInForeground is updated by the tracker callbacks and read statically elsewhere.
 */
package selmedor.applock;

import applock.supermobile.base.BaseApplication;

import app.push.AnalyticsTracker;
import app.push.AppComponentImpl;
import app.push.AppLockSettings;
import app.push.ForegroundTracker;
import app.push.LockComponent;
import app.push.LockManager;
import app.push.LockModule;
import app.push.ScreenMetrics;

/**
 * Builds the app and lock components at start, which hand it the LockManager over the applock.db
 * database, and follows whether any of its activities is in the foreground.
 */
public class MainApp extends BaseApplication {
    /**
     * True while at least one BaseActivity is started.
     */
    public static boolean isAppInForeground;

    /**
     * Set by LockManagerInjector when the lock component injects this application.
     */
    public LockManager lockInfoManager;

    public static MainApp getInstance() {
        return (MainApp) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built first, because the lock component below is made from it.
        appComponent = AppComponentImpl.builder().setApplication(this).build();
        LockComponent.builder()
                .setAppComponent(appComponent)
                .setModule(new LockModule())
                .build()
                .inject(this);
        ForegroundTracker.getInstance().register(this, new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                // Called from the tracker on the main thread as activities start and stop.
                isAppInForeground = true;
            }

            @Override
            public void onBackground() {
                isAppInForeground = false;
                // The launcher icon is shown or hidden only while no activity of the app is visible.
                AppLockSettings.getInstance().refreshAppIconVisibility(MainApp.this);
            }
        });
        // Runs after the components are built and the tracker is registered.
        ScreenMetrics.init(this);
        AnalyticsTracker.init();
    }

    public LockManager getLockInfoManager() {
        return lockInfoManager;
    }
}
