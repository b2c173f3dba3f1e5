/*
 * Copies the guide screen's toolbar and its two permission cards into the activity's fields, and
 * sends clicks on both cards to the activity's single onClick handler. The two card views are also
 * kept here so that unbind can remove their listeners. unbind clears every field set here and may
 * run only once.
 */
package selmedor.applock.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selmedor.applock.R;

public class PermissionsGuideActivity_ViewBinding implements Unbinder {
    private PermissionsGuideActivity target;

    private View viewPermissionCardFirst;

    private View viewPermissionCardSecond;

    public PermissionsGuideActivity_ViewBinding(final PermissionsGuideActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException naming the field if the id is missing or
        // the view has the wrong type, so a layout change fails at bind time instead of later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.g1, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.dj, "field 'permission_card_first' and method 'onClick'");
        target.permission_card_first = Utils.castView(view, R.id.dj, "field 'permission_card_first'", RelativeLayout.class);
        viewPermissionCardFirst = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.dk, "field 'permission_card_second' and method 'onClick'");
        target.permission_card_second = Utils.castView(view, R.id.dk, "field 'permission_card_second'", RelativeLayout.class);
        viewPermissionCardSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PermissionsGuideActivity target = this.target;
        // target is nulled right after this check, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.permission_card_first = null;
        target.permission_card_second = null;

        viewPermissionCardFirst.setOnClickListener(null);
        viewPermissionCardFirst = null;
        viewPermissionCardSecond.setOnClickListener(null);
        viewPermissionCardSecond = null;
    }
}
