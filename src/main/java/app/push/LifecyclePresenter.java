/*
 * Six lifecycle callbacks a presenter receives; PresenterFragment forwards its own fragment
 * callbacks to them.
 */
package app.push;

public interface LifecyclePresenter {
    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
