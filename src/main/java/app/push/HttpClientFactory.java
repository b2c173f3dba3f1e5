/*
 * Builds the OkHttpClient by taking the Application and an OkHttpClient.Builder from their
 * providers and passing both to AppModule.provideHttpClient, which sets the timeouts and builds
 * the client. A null result is caught by Checks.notNull. AppComponentImpl passes this factory's
 * cached provider to RetrofitFactory.
 */
package app.push;

import android.app.Application;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements ProviderFactory {
    private final ValueProvider<Application> applicationProvider;
    private final ValueProvider<OkHttpClient.Builder> builderProvider;

    public HttpClientFactory(ValueProvider<Application> applicationProvider, ValueProvider<OkHttpClient.Builder> builderProvider) {
        this.applicationProvider = applicationProvider;
        this.builderProvider = builderProvider;
    }

    @Override
    public OkHttpClient get() {
        // Both providers are read on each call, so the builder passed in is configured in place
        // again before each build.
        return Checks.notNull(AppModule.provideHttpClient(this.applicationProvider.get(), this.builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HttpClientFactory create(ValueProvider<Application> applicationProvider, ValueProvider<OkHttpClient.Builder> builderProvider) {
        return new HttpClientFactory(applicationProvider, builderProvider);
    }
}
