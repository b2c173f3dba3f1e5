/*
 * Activity base class that ties an MVP presenter to the activity lifecycle. getPresenter is called
 * once per creation. After that, every lifecycle callback first runs the activity's own step and
 * then the presenter's matching step.
 */
package applock.supermobile.base;

import android.os.Bundle;

import app.push.LifecyclePresenter;

/**
 * Takes its presenter from getPresenter once, when created, and forwards each lifecycle step to
 * it after the activity's own callback.
 */
public abstract class BaseMvpActivity extends BaseActivity {
    protected LifecyclePresenter presenter;

    public abstract LifecyclePresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before the layout is bound, so initViews and initData can already use it.
        this.presenter = getPresenter();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the presenter's onCreate comes only after the layout is
        // bound and initViews and initData have run.
        this.presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.onDestroy();
        // Cleared after the presenter's onDestroy, so the activity drops its reference to the
        // presenter.
        this.presenter = null;
    }
}
