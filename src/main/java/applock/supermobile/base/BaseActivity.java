/*
 * Base activity that fixes the order of setup steps. It applies the theme, then lets AppCompat
 * create the activity, then sets and binds the layout, and only then calls initViews and initData.
 * Subclasses override the hooks and don't redo these steps. finish runs onPrepareExit first, for
 * every subclass.
 */
package applock.supermobile.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

/**
 * Sets the theme given by getThemeResId, sets and binds the layout given by getLayoutId, then
 * runs initViews and initData. A subclass that returns 0 from getLayoutId sets its content view
 * and binds it itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeResId = getThemeResId();
        // The theme must be set before super.onCreate, so that AppCompat and the inflated views
        // take it up.
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            // Binding runs after setContentView, because ButterKnife looks the views up in the
            // layout just set.
            ButterKnife.bind(this);
        }
        // Both hooks run only after the layout is bound, so they can use the bound fields.
        initViews();
        initData();
    }

    /**
     * 0 means no layout is set here.
     */
    public int getLayoutId() {
        return 0;
    }

    public void initViews() {
    }

    /**
     * Runs after initViews; by default it hands over to onInitData.
     */
    public void initData() {
        onInitData();
    }

    public void onInitData() {
    }

    /**
     * Called when the activity is about to finish.
     */
    public void onPrepareExit() {
    }

    /**
     * 0 keeps the theme from the manifest.
     */
    public int getThemeResId() {
        return 0;
    }

    @Override
    public void finish() {
        // Runs before super.finish, while the activity is still whole.
        onPrepareExit();
        super.finish();
    }

    /**
     * Uses the toolbar as this activity's action bar.
     */
    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
