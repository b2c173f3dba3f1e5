/*
 * One shared, stateless instance. Each get call returns a new OkHttpClient.Builder from AppModule,
 * null-checked, which HttpClientFactory later configures.
 */
package app.push;

import okhttp3.OkHttpClient;

public final class HttpClientBuilderFactory implements ProviderFactory {
    private static final HttpClientBuilderFactory INSTANCE = new HttpClientBuilderFactory();

    @Override
    public OkHttpClient.Builder get() {
        return Checks.notNull(AppModule.provideHttpClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HttpClientBuilderFactory create() {
        return INSTANCE;
    }
}
