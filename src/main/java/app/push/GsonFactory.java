/*
 * Produces Gson by passing the Application from its provider to AppModule.provideGson and
 * null-checking the result. AppComponentImpl wraps it in ProviderUtil.cached and hands it to
 * RetrofitFactory for the converter.
 */
package app.push;

import android.app.Application;

import com.google.gson.Gson;

public final class GsonFactory implements ProviderFactory {
    private final ValueProvider<Application> applicationProvider;

    @Override
    public Gson get() {
        return Checks.notNull(AppModule.provideGson(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public GsonFactory(ValueProvider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static GsonFactory create(ValueProvider<Application> applicationProvider) {
        return new GsonFactory(applicationProvider);
    }
}
