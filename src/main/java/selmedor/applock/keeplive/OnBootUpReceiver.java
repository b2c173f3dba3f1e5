/*
 * Starts LockService when this receiver fires, but only below Android O; on O and later it does
 * nothing.
 */
package selmedor.applock.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import selmedor.applock.service.LockService;

public class OnBootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LockService.startLockService(context);
        }
    }
}
