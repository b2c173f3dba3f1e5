/*
 * Copies the settings fragment's rows and containers into its fields and attaches a click listener
 * to nine views, each one calling the fragment's onClick. The four toggle rows are both stored on
 * the fragment and clickable. The two root containers are only stored. The change-password, rate,
 * share, social and contact rows are only clickable and are never handed to the fragment. Each
 * clickable view is also kept in a private field here so unbind can remove its listener. unbind
 * clears the six fragment fields and the nine listeners, and may run only once.
 */
package selmedor.applock.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selmedor.applock.R;

public class PreferencesFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which also uses it to detect a second call.
     */
    private PreferencesFragment target;

    private View viewLinesShow;

    private View viewHide;

    private View viewVibration;

    private View viewLockNewApp;

    private View viewChangePassword;

    private View viewRate;

    private View viewFacebook;

    private View viewContact;

    private View viewShare;

    public PreferencesFragment_ViewBinding(PreferencesFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with the quoted description if the id is
        // missing from the source layout, and castView does the same on a type mismatch, so the
        // layout and these fields must stay in step.
        view = Utils.findRequiredView(source, R.id.e2, "field 'rlLinesShow' and method 'onClick'");
        target.rlLinesShow = Utils.castView(view, R.id.e2, "field 'rlLinesShow'", RelativeLayout.class);
        viewLinesShow = view;
        // The debouncing listener ignores a repeat click that comes before the earlier one is
        // handled, so a fast double tap toggles a setting once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.e0, "field 'rlHide' and method 'onClick'");
        target.rlHide = Utils.castView(view, R.id.e0, "field 'rlHide'", RelativeLayout.class);
        viewHide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Container lookups get no listener; the fragment only reads these views, for example
        // handing the scroll view to its scroll helper.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.cr, "field 'llRoot'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.e4, "field 'mRlVibration' and method 'onClick'");
        target.mRlVibration = Utils.castView(view, R.id.e4, "field 'mRlVibration'", RelativeLayout.class);
        viewVibration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.e3, "field 'mRlLockNewApp' and method 'onClick'");
        target.mRlLockNewApp = Utils.castView(view, R.id.e3, "field 'mRlLockNewApp'", RelativeLayout.class);
        viewLockNewApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.svRoot = Utils.findRequiredViewAsType(source, R.id.fd, "field 'svRoot'", NestedScrollView.class);
        // Click-only row: it is found and kept here for unbind, but never assigned into the
        // fragment.
        view = Utils.findRequiredView(source, R.id.dy, "method 'onClick'");
        viewChangePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.gm, "method 'onClick'");
        viewRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.go, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.gf, "method 'onClick'");
        viewFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.gc, "method 'onClick'");
        viewContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PreferencesFragment target = this.target;
        // target is nulled right after this check, so calling unbind twice throws here instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled first; the view references held in this object stay
        // valid until their listeners are removed below.
        target.rlLinesShow = null;
        target.rlHide = null;
        target.llRoot = null;
        target.mRlVibration = null;
        target.mRlLockNewApp = null;
        target.svRoot = null;

        // Each of the nine clickable views loses its listener, so a late click cannot reach a
        // fragment whose view fields are already null.
        viewLinesShow.setOnClickListener(null);
        viewLinesShow = null;
        viewHide.setOnClickListener(null);
        viewHide = null;
        viewVibration.setOnClickListener(null);
        viewVibration = null;
        viewLockNewApp.setOnClickListener(null);
        viewLockNewApp = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
        viewFacebook.setOnClickListener(null);
        viewFacebook = null;
        viewContact.setOnClickListener(null);
        viewContact = null;
        viewChangePassword.setOnClickListener(null);
        viewChangePassword = null;
    }
}
