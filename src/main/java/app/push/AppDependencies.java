package app.push;

import applock.supermobile.base.BaseApplication;

public class AppDependencies {
    private final ApiServices appComponent;

    public AppDependencies() {
        // Throws ClassCastException if the context or services are not of these types.
        appComponent = (ApiServices) ((BaseApplication) BaseApplication.getInstance().getApplicationContext()).getAppServices().getServices();
    }
}
