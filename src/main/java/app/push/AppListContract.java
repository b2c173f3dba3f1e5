/*
 * Declares the roles for the app list screen: a view that shows apps, loading state and tips, and
 * a presenter.
 */
package app.push;

import java.util.List;

import selmedor.applock.data.entity.LockAppInfo;

public interface AppListContract {

    interface View2 extends LoadingView {

        void showApps(List<LockAppInfo> apps);

        TipsView getTipsView();

    }

    interface Presenter extends LifecyclePresenter {

    }

}
