/*
 * Declares the settings screen roles: a view that shows each toggle's state, a hide-icon hint and
 * the line option, and a presenter.
 */
package app.push;

public interface SettingsContract {

    interface View2 extends ViewMarker {

        void setHideIconEnabled(boolean enabled);

        void setVibrationEnabled(boolean enabled);

        void setLockNewAppEnabled(boolean enabled);

        void showHideIconHint();

        void setLineVisible(boolean visible);

    }

    interface Presenter extends LifecyclePresenter {

    }

}
