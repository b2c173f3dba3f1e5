/*
 * Shows a guide screen with two permission cards, one leading to a floating-window request and one
 * to a usage-stats request, and sends a tap on either card to the matching presenter call. The
 * presenter reports back through the two set...Granted callbacks, which switch each card's
 * visibility. onResume asks the presenter to refresh, so the cards follow the current state
 * whenever the screen returns. A skip menu item appears only while the stored "isFirst" flag is
 * still true.
 */
package selmedor.applock.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import applock.supermobile.base.BaseMvpActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.push.AnalyticsTracker;
import app.push.LifecyclePresenter;
import app.push.PermissionContract;
import app.push.PermissionGuidePresenter;
import app.push.PrefsUtil;

import selmedor.applock.R;

public class PermissionsGuideActivity extends BaseMvpActivity implements PermissionContract.View2 {

    @BindView(R.id.dj)
    RelativeLayout permission_card_first;
    @BindView(R.id.dk)
    RelativeLayout permission_card_second;
    @BindView(R.id.g1)
    Toolbar toolbar;

    public static void launch(Context context) {
        // Builds an explicit intent with no extras, so the screen needs no arguments to open.
        Intent starter = new Intent(context, PermissionsGuideActivity.class);
        context.startActivity(starter);
    }

    protected PermissionGuidePresenter createPresenter() {
        return new PermissionGuidePresenter(this);
    }

    @Override
    public void initViews() {
        setupToolbar();
    }

    @OnClick({R.id.dj, R.id.dk})
    public void onClick(View view) {
        // Both cards share one handler and the view id picks the request; any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.dj:
                ((PermissionGuidePresenter) presenter).requestFloatingWindow();
                break;
            case R.id.dk:
                ((PermissionGuidePresenter) presenter).requestUsageStats();
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.bh;
    }

    @Override
    public void setFloatingWindowGranted(boolean granted) {
        // A granted permission shows the card and a missing one sets it GONE rather than
        // INVISIBLE, so the card then takes no space in the layout.
        permission_card_first.setVisibility(granted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUsageStatsGranted(boolean granted) {
        permission_card_second.setVisibility(granted ? View.VISIBLE : View.GONE);
    }

    public void setupToolbar() {
        // The title is cleared before the toolbar is handed to initToolbar, so no text title shows
        // in the bar.
        toolbar.setTitle("");
        initToolbar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // "isFirst" defaults to true when it was never stored, so on a fresh install the menu
        // holds the skip item; returning true either way still lets the menu be shown.
        if (PrefsUtil.getBoolean("isFirst", true)) {
            getMenuInflater().inflate(R.menu.a, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Skip opens the main screen and logs the event with empty detail fields; the item is then
        // still passed on to the base handling.
        if (item.getItemId() == R.id.cv) {
            MainActivity.start(this);
            AnalyticsTracker.trackEventDetailed("PermissionPageSkip", "", "", "");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public LifecyclePresenter getPresenter() {
        // Builds a new presenter on each call, with this activity as its view.
        return createPresenter();
    }

    @Override
    public void onResume() {
        // Runs on every resume, for example when the user comes back from a system settings
        // screen.
        super.onResume();
        ((PermissionGuidePresenter) presenter).refreshStatus();
    }

}
