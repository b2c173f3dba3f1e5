/*
 * Shows the installed apps with lock toggles. The presenter loads apps in onViewReady and calls
 * showApps back. The first result builds the adapter, layout manager, decoration, divider and
 * toggle listener; later results only swap the data and refresh. Loading is shown through the
 * SwipeRefreshLayout, whose pull gesture is turned off.
 */
package selmedor.applock.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import lib.AppListAdapter;
import app.push.AppListContract;
import lib.AppListDecoration;
import app.push.AppListPresenter;
import app.push.LifecyclePresenter;
import app.push.NotificationAccessHelper;
import app.push.PrefsUtil;
import app.push.PresenterFragment;
import lib.RecyclerViewUtils;

import selmedor.applock.R;
import selmedor.applock.data.entity.LockAppInfo;
import selmedor.applock.utils.MyLinearLayoutManager;

import xander.elasticity.ORIENTATION;

public class AppListFragment extends PresenterFragment implements AppListContract.View2 {
    @BindView(R.id.e5)
    RecyclerView mRvAppList;
    @BindView(R.id.f6)
    SwipeRefreshLayout mSrlAppList;
    private AppListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ar;
    }

    @Override
    public LifecyclePresenter createPresenter() {
        // Goes through newPresenter, a protected hook, so a subclass can supply a different
        // AppListPresenter.
        return newPresenter();
    }

    protected AppListPresenter newPresenter() {
        return new AppListPresenter(this);
    }

    @Override
    public void initViews() {
        // The user cannot pull to refresh, but showLoading and hideLoading still drive the
        // spinner.
        mSrlAppList.setEnabled(false);
    }

    @Override
    public void onViewReady() {
        ((AppListPresenter) presenter).loadApps();
    }

    private void bindApps(List<LockAppInfo> apps) {
        if (adapter == null) {
            adapter = new AppListAdapter(getHostContext());
            adapter.setData(apps);
            // The header shows unless "hide_head_infor" is set and notification access is also on.
            // For example, with the flag true but access off, it still shows.
            adapter.setHeaderVisible(!PrefsUtil.getBoolean("hide_head_infor", false) ||
                    !NotificationAccessHelper.isNotificationListenerEnabled(getHostContext()));
            mRvAppList.setAdapter(adapter);
            mRvAppList.setLayoutManager(new MyLinearLayoutManager(getHostContext()));

            mRvAppList.addItemDecoration(new AppListDecoration(adapter));


            adapter.setListener(new AppListAdapter.Listener() {
                @Override
                public void onLockToggle(int position, LockAppInfo appInfo) {

                    ((AppListPresenter) presenter).onLockToggle(position, appInfo);
                }

                @Override
                public void onHeaderDismissed() {
                    adapter.setHeaderVisible(false);
                }
            });


            RecyclerViewUtils.setupDivider(mRvAppList, ORIENTATION.VERTICAL);
        } else {
            // Later loads reuse the same adapter, so the listener and decorations are not added
            // twice.
            adapter.setData(apps);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showApps(List<LockAppInfo> result) {
        bindApps(result);
    }

    @Override
    public AppListAdapter getTipsView() {
        // Hands the adapter to the presenter as its tips view; it stays null until the first
        // showApps.
        return adapter;
    }

    @Override
    public void showLoading() {
        // The null checks cover calls made before the views are bound or after unbind.
        if (mSrlAppList != null)
            mSrlAppList.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (mSrlAppList != null && mSrlAppList.isRefreshing())
            mSrlAppList.setRefreshing(false);
    }
}
