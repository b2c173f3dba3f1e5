/*
 * Settings screen that passes each row tap either to the presenter or, for two external pages, to
 * a view intent preceded by an analytics event. Once the view reports ready, the presenter is
 * asked to refresh. It answers through the set...Enabled and setLineVisible callbacks, which mark
 * each toggle row through its selected state. When the hide-icon option needs explaining, the
 * presenter calls showHideIconHint, which shows a dialog after a short delay.
 */
package selmedor.applock.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.push.AnalyticsTracker;
import common.HintDialog;
import app.push.LifecyclePresenter;
import app.push.PresenterFragment;
import common.ScrollHelper;
import common.ScrollViewWrapper;
import app.push.SettingsContract;
import app.push.SettingsPresenter;

import selmedor.applock.R;

public class PreferencesFragment extends PresenterFragment implements SettingsContract.View2 {

    @BindView(R.id.e2)
    RelativeLayout rlLinesShow;

    @BindView(R.id.e0)
    RelativeLayout rlHide;

    @BindView(R.id.cr)
    LinearLayout llRoot;

    @BindView(R.id.e4)
    RelativeLayout mRlVibration;
    @BindView(R.id.e3)
    RelativeLayout mRlLockNewApp;
    @BindView(R.id.fd)
    NestedScrollView svRoot;

    @Override
    public LifecyclePresenter getPresenter() {
        // Each call builds a new presenter with this fragment as its view.
        return createPresenter();
    }

    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void initViews() {
        // The helper is built around a wrapper of the scroll view and is not stored in any field
        // here.
        new ScrollHelper(new ScrollViewWrapper(svRoot));
    }

    @Override
    public void onViewReady() {
        ((SettingsPresenter) presenter).refreshSettings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.as;
    }

    @OnClick({R.id.e2, R.id.e0, R.id.dy, R.id.gm, R.id.go, R.id.e4, R.id.e3, R.id.gf, R.id.gc})
    public void onClick(View view) {
        // Nine ids are handled. The rate and social rows log an event and open a page without the
        // presenter; the other seven go to the presenter. Any other id does nothing.
        switch (view.getId()) {
            case R.id.e2:
                ((SettingsPresenter) presenter).toggleLineVisibility();
                break;
            case R.id.e0:
                ((SettingsPresenter) presenter).toggleHideIcon();
                break;
            case R.id.dy:
                ((SettingsPresenter) presenter).openChangePassword();
                break;
            case R.id.gm:
                AnalyticsTracker.trackEvent("RateCli");
                openUrl("https://play.google.com/store/apps/details?id=com.example.applock");
                break;
            case R.id.go:
                ((SettingsPresenter) presenter).shareApp();
                break;
            case R.id.e4:
                ((SettingsPresenter) presenter).toggleVibration();
                break;
            case R.id.e3:
                ((SettingsPresenter) presenter).toggleLockNewApp();
                break;
            case R.id.gf:
                AnalyticsTracker.trackEvent("FacebookCli");
                openUrl("https://www.facebook.com/ExampleAppPage/");
                break;
            case R.id.gc:
                ((SettingsPresenter) presenter).contactUs();
                break;
        }
    }

    private void openUrl(String url) {
        // The intent is implicit, so the system picks whichever app handles the URI, and
        // launchIntent does the starting.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        launchIntent(intent);
    }

    @Override
    public void setHideIconEnabled(boolean enabled) {
        // The selected state is the only output here; the row's drawables can use it to show on or
        // off.
        rlHide.setSelected(enabled);
    }

    @Override
    public void setLineVisible(boolean show) {
        rlLinesShow.setSelected(show);
    }

    @Override
    public void setVibrationEnabled(boolean isEnabled) {
        mRlVibration.setSelected(isEnabled);
    }

    @Override
    public void setLockNewAppEnabled(boolean isEnabled) {
        mRlLockNewApp.setSelected(isEnabled);
    }

    @Override
    public void showHideIconHint() {
        // Returns without a dialog when the fragment has no host context, for example while it is
        // detached.
        if (getHostContext() == null) {
            return;
        }
        final HintDialog dialog = new HintDialog.Builder(getHostContext())
                .setTitle(R.string.b6)
                .setMessage(R.string.b5)
                .setPositiveButton(R.string.bf)
                .setIcon(R.drawable.dr)
                .create();
        // The dialog is built at once but shown 200 ms later, through a no-arg Handler, so it runs
        // on the looper of the thread that called this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 200);
    }


}
