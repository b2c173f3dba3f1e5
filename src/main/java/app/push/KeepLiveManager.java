/*
 * Process-wide singleton that starts the keep-alive activity and service, and finishes that
 * activity once it has registered itself through setActivity.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import selmedor.applock.keeplive.KeepLiveActivity;
import selmedor.applock.keeplive.KeepLiveService;

public class KeepLiveManager {
    private KeepLiveActivity activity;

    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation only once.
     */
    static class InstanceHolder{
        static KeepLiveManager instance = new KeepLiveManager();
    }

    public static KeepLiveManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setActivity(KeepLiveActivity activity) {
        this.activity = activity;
    }

    public void startKeepLiveActivity(Context context) {
        Intent intent = new Intent(context, KeepLiveActivity.class);
        // Required because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void startKeepLiveService(Context context) {
        KeepLiveService.scheduleKeepAlive(context);
    }
}
