/*
 * Turns screen broadcasts into KeepLiveManager calls: screen-off starts the keep-alive activity,
 * screen-on or user-present finishes it, and any other action is ignored.
 */
package selmedor.applock.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.push.KeepLiveManager;

/**
 * While the screen is off a 1-pixel activity keeps the process in the foreground; it is closed
 * as soon as the screen comes back on or the user unlocks the device.
 */
public class KeepLiveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant is the receiver of equals, so an intent with no action simply falls through
        // both branches.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            KeepLiveManager.getInstance().startKeepLiveActivity(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            KeepLiveManager.getInstance().finishActivity();
        }
    }
}
