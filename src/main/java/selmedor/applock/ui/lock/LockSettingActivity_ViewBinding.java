/*
 * Wires LockSettingActivity's annotated fields to views found under the given source view. Clicks
 * on the next button reach onNextClick through a debouncing listener. Every lookup is required, so
 * the constructor fails when any of the five IDs is missing or has the wrong type. unbind reverses
 * this work once: it nulls the target's view fields and removes the click listener, and a second
 * call throws IllegalStateException.
 */
package selmedor.applock.ui.lock;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selmedor.applock.R;
import selmedor.applock.widget.pattern.PatternLockView;

public class LockSettingActivity_ViewBinding implements Unbinder {
  private LockSettingActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View nextButton;

  public LockSettingActivity_ViewBinding(LockSettingActivity target, View source) {
    this.target = target;

    View view;
    target.plv = Utils.findRequiredViewAsType(source, R.id.dp, "field 'plv'", PatternLockView.class);
    target.tv_setting_password_infor = Utils.findRequiredViewAsType(source, R.id.gn, "field 'tv_setting_password_infor'", TextView.class);
    // The next button is looked up once as a plain View, so it serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.gk, "field 'tv_next' and method 'onNextClick'");
    target.tv_next = Utils.castView(view, R.id.gk, "field 'tv_next'", TextView.class);
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextClick(clicked);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.g1, "field 'mToolbar'", Toolbar.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.cf, "field 'iv_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LockSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plv = null;
    target.tv_setting_password_infor = null;
    target.tv_next = null;
    target.mToolbar = null;
    target.iv_icon = null;

    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}
