/*
 * Shows a guide screen with the text from the show_message extra and closes it when the guide view
 * is tapped. ButterKnife binds the two views after setContentView, so their ids can be found in
 * the inflated layout. Every resume calls LockSuspender.suspend.
 */
package selmedor.applock.utils.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import applock.supermobile.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.push.LockSuspender;

import selmedor.applock.R;

public class PermissionGuideActivity extends BaseActivity {
    @BindView(R.id.by)
    View mGuideView;
    @BindView(R.id.fn)
    TextView mShowTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bi);
        ButterKnife.bind(this);
        mGuideView.setOnClickListener(this::onGuideClicked);
        // A missing extra gives null here, and TextView shows null as empty text.
        String showMessage = getIntent().getStringExtra("show_message");
        mShowTextView.setText(showMessage);
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onPrepareExit() {

    }

    private void onGuideClicked(View view) {
        finish();
    }

    @Override
    public int getThemeResId() {
        return 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        LockSuspender.suspend();
    }
}
