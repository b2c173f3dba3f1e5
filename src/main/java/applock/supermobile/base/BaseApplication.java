/*
 * Base application that keeps a static reference to itself as a process-wide context, and holds
 * the root component.
 */
package applock.supermobile.base;

import android.app.Application;
import android.content.Context;

import app.push.AppComponent;

/**
 * Holds the one application instance, which is also the process-wide context, and the root
 * component the subclass builds in its onCreate.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /**
     * Null until the subclass builds it in its own onCreate, after calling super.onCreate.
     */
    protected AppComponent appComponent;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The application itself; null before the application has been created.
     */
    public static Context getAppContext() {
        return instance;
    }

    public AppComponent getAppServices() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance and getAppContext return null before this point.
        instance = this;
    }
}
