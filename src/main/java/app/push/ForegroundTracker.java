package app.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import applock.supermobile.base.BaseActivity;

public class ForegroundTracker {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private static ForegroundTracker instance;
    private ForegroundListener listener;

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    public void register(Application application, ForegroundListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        private int count = 0;
        @Override
        public void onActivityStarted(Activity activity) {
            // 只统计 BaseActivity
            if (!(activity instanceof BaseActivity)) {
                return;
            }
            count++;
            if (count == 1) {
                // 第一次进入任何 BaseActivity，App 处于前台
                if (listener != null) {
                    listener.onForeground();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // 只统计 BaseActivity
            if (!(activity instanceof BaseActivity)) {
                return;
            }
            count--;
            if (count == 0) {
                // 最后一个 BaseActivity stop，App 处于后台
                if (listener != null) {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
        @Override
        public void onActivityResumed(Activity activity) {
        }
        @Override
        public void onActivityPaused(Activity activity) {
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
