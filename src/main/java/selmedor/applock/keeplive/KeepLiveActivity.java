/*
 * Shrinks its own window to a single pixel pinned at the top-left corner when created and
 * registers itself with KeepLiveManager. On destroy it clears that registration, so the manager
 * does not keep a destroyed instance.
 */
package selmedor.applock.keeplive;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.push.KeepLiveManager;

/**
 * A 1x1 pixel window in the top-left corner, started while the screen is off. KeepLiveManager
 * holds it so it can be finished when the screen comes back on.
 */
public class KeepLiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // START | TOP makes x and y count from the top-left corner, so 0,0 puts the pixel exactly
        // there.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        KeepLiveManager.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the manager drops its reference before the activity
        // is torn down.
        KeepLiveManager.getInstance().setActivity(null);
        super.onDestroy();
    }
}
