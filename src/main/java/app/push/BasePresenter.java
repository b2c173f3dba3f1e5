/*
 * Shared base for presenters: it binds a view, takes the lock manager from the application and
 * picks a context according to the view's kind. onCreate and onDestroy register and unregister the
 * presenter with the default event bus when a subclass opts in through usesEventBus, so overrides
 * must call super for events to flow.
 */
package app.push;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import applock.supermobile.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import selmedor.applock.MainApp;

public class BasePresenter<V extends ViewMarker> implements LifecyclePresenter {

    protected V view;
    protected LockManager appState;
    protected Context context;

    public BasePresenter(V view) {
        this.view = view;
        this.appState = ((MainApp) BaseApplication.getAppContext().getApplicationContext()).getLockInfoManager();
        // A fragment view gives its own context, which is null if it is not yet attached; an
        // activity view is the context itself; any other view falls back to the application
        // context.
        if (this.view instanceof Fragment) {
            context = ((Fragment) this.view).getContext();
        } else if (this.view instanceof Activity) {
            context = (Context) this.view;
        } else {
            context = BaseApplication.getAppContext();
        }
    }

    @Override
    public void onCreate() {
        // 注册事件
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // 反注册事件
        if (usesEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean usesEventBus() {
        return false;
    }
}
