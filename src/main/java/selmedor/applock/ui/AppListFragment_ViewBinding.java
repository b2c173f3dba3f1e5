/*
 * Fills the fragment's RecyclerView and SwipeRefreshLayout fields from the inflated view and
 * clears them again on unbind.
 */
package selmedor.applock.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selmedor.applock.R;

public class AppListFragment_ViewBinding implements Unbinder {
    private AppListFragment target;

    public AppListFragment_ViewBinding(AppListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type, so a layout
        // mismatch fails at bind time.
        target.mRvAppList = Utils.findRequiredViewAsType(source, R.id.e5, "field 'mRvAppList'", RecyclerView.class);
        target.mSrlAppList = Utils.findRequiredViewAsType(source, R.id.f6, "field 'mSrlAppList'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AppListFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvAppList = null;
        target.mSrlAppList = null;
    }
}
