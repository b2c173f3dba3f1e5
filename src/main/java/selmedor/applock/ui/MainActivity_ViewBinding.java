/*
 * Binds MainActivity's two TabView fields and its ViewPager from the inflated view and nulls them
 * again on unbind. A missing or mistyped view fails when binding, and a second unbind throws.
 */
package selmedor.applock.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selmedor.applock.R;
import selmedor.applock.widget.TabView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.tb_apps = Utils.findRequiredViewAsType(source, R.id.fj, "field 'tb_apps'", TabView.class);
        target.tb_pref = Utils.findRequiredViewAsType(source, R.id.fk, "field 'tb_pref'", TabView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.bn, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this binder cannot be used again after
        // unbinding.
        this.target = null;

        target.tb_apps = null;
        target.tb_pref = null;
        target.viewPager = null;
    }
}
