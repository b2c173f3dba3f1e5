/*
 * Declares the permission guide roles: a view with one setter per tracked permission, and a
 * presenter.
 */
package app.push;

public interface PermissionContract {

    interface View2 extends ViewMarker {

        void setUsageStatsGranted(boolean granted);

        void setFloatingWindowGranted(boolean granted);

    }

    interface Presenter extends LifecyclePresenter {

    }

}
