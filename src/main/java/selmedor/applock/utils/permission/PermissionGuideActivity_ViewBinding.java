/*
 * Sets the two ButterKnife-bound view fields of PermissionGuideActivity by looking up their ids in
 * the source view, and clears them again in unbind. After one unbind the target reference is null,
 * so a second call throws.
 */
package selmedor.applock.utils.permission;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selmedor.applock.R;

public class PermissionGuideActivity_ViewBinding implements Unbinder {

    private PermissionGuideActivity target;

    public PermissionGuideActivity_ViewBinding(PermissionGuideActivity target, View source) {
        this.target = target;

        target.mGuideView = Utils.findRequiredView(source, R.id.by, "field 'mGuideView'");
        // This lookup also fails when the view with this id is not a TextView, and the error names
        // the field.
        target.mShowTextView = Utils.findRequiredViewAsType(source, R.id.fn, "field 'mShowTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PermissionGuideActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGuideView = null;
        target.mShowTextView = null;
    }
}
