/*
 * Adds a presenter to BaseFragment. onCreate creates it after the base setup, and each later
 * lifecycle callback forwards to it after calling super. Every forward is skipped when
 * createPresenter returned null. onDestroy calls the presenter's onDestroy and then drops the
 * reference, so getPresenter returns null afterwards.
 */
package app.push;

import android.os.Bundle;

public abstract class PresenterFragment<T extends LifecyclePresenter> extends BaseFragment {
    public T presenter;

    protected abstract T createPresenter();

    public T getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so EventBus registration and the CREATE event happen
        // before the presenter exists.
        this.presenter = createPresenter();
        if (this.presenter != null) {
            this.presenter.onCreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.presenter != null) {
            this.presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            this.presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.onDestroy();
            // Clearing the reference keeps a destroyed fragment from holding its presenter.
            this.presenter = null;
        }
    }
}
