/*
 * Hosts two pages, the app list and preferences, in a ViewPager with one TabView for each. Tab
 * clicks and page swipes both keep the tabs' selected flags matched to the current page, with
 * index 0 for apps and 1 for preferences. On the first launch it also turns vibration off in
 * AppLockSettings.
 */
package selmedor.applock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import applock.supermobile.base.BaseActivity;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import app.push.AnalyticsTracker;
import app.push.AppLockSettings;
import app.push.FragmentListAdapter;
import app.push.PrefsUtil;

import selmedor.applock.R;
import selmedor.applock.widget.TabView;

public class MainActivity extends BaseActivity {
    @BindView(R.id.fj)
    TabView tb_apps;
    @BindView(R.id.fk)
    TabView tb_pref;
    @BindView(R.id.bn)
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // "isFirst" defaults to true and is then stored as false, so this runs only until the
        // preference is written.
        if (PrefsUtil.getBoolean("isFirst", true)) {
            AppLockSettings.getInstance().setVibrationEnabled(false);
            PrefsUtil.putBoolean("isFirst", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.a7;
    }

    @Override
    public void initViews() {
        setupViewPager();
        initTabs();
    }

    @Override
    public void initData() {

    }

    private void initTabs() {
        // The apps tab starts selected to match page 0, which setupViewPager shows first.
        tb_apps.setSelected(true);
        tb_pref.setSelected(false);
        tb_apps.setOnClickListener(this::selectAppsTab);
        tb_pref.setOnClickListener(this::selectPreferencesTab);
    }

    private void selectAppsTab(View view) {
        // Does nothing when already selected, so repeated taps send no extra analytics events;
        // swipes send none at all.
        if (!tb_apps.isSelected()) {
            tb_apps.setSelected(true);
            tb_pref.setSelected(false);
            viewPager.setCurrentItem(0);
            AnalyticsTracker.trackEventDetailed("AppsPageShow", "", "", "");
        }
    }

    private void selectPreferencesTab(View view) {
        if (!tb_pref.isSelected()) {
            tb_apps.setSelected(false);
            tb_pref.setSelected(true);
            viewPager.setCurrentItem(1);
            AnalyticsTracker.trackEventDetailed("PreferencesPageShow", "", "", "");
        }
    }

    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new AppListFragment());
        fragmentList.add(new PreferencesFragment());
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count of 2, so neither fragment is torn down while off screen
        // and the app list keeps its state.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the tabs after a swipe. After a tab click the flags already match, so the
                // guards make this do nothing more, and setCurrentItem only asks for the page
                // already shown.
                if (position == 0) {
                    if (!tb_apps.isSelected()) {
                        tb_apps.setSelected(true);
                        tb_pref.setSelected(false);
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    if (!tb_pref.isSelected()) {
                        tb_apps.setSelected(false);
                        tb_pref.setSelected(true);
                        viewPager.setCurrentItem(1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // From an Activity the caller is finished and the new screen starts in its task. From any
        // other context, FLAG_ACTIVITY_NEW_TASK is needed to start an activity at all.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
