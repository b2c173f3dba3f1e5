/*
 * Fetches the app-wide ApiServices object once, at construction, by casting the application
 * context's service holder.
 */
package app.push;

import applock.supermobile.base.BaseApplication;

public class AppDependencies {
    private final ApiServices apiServices;

    public AppDependencies() {
        apiServices = (ApiServices) ((BaseApplication) BaseApplication.getInstance().getApplicationContext()).getAppServices().getServices();
    }
}
