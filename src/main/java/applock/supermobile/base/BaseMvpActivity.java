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
        if (this.presenter != null) {
            this.presenter.onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.presenter != null) {
            this.presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.presenter != null) {
            this.presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }
    }
}
