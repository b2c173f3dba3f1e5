/*
 * Gathers the Application, Retrofit.Builder, OkHttpClient and Gson from four providers and hands
 * them to AppModule.provideRetrofit. It returns the built Retrofit after a null check. The
 * constructor takes the builder, then the client, then Gson, matching the order of
 * AppComponentImpl's create call.
 */
package app.push;

import android.app.Application;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements ProviderFactory {
    private final ValueProvider<Application> applicationProvider;
    private final ValueProvider<Retrofit.Builder> builderProvider;
    private final ValueProvider<Gson> gsonProvider;
    private final ValueProvider<OkHttpClient> httpClientProvider;

    public RetrofitFactory(ValueProvider<Application> applicationProvider, ValueProvider<Retrofit.Builder> builderProvider, ValueProvider<OkHttpClient> httpClientProvider, ValueProvider<Gson> gsonProvider) {
        this.applicationProvider = applicationProvider;
        this.builderProvider = builderProvider;
        this.httpClientProvider = httpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit get() {
        // Providers are resolved in argument order: Application, builder, client, then Gson.
        // Building the Retrofit therefore also builds the HTTP client and Gson through their own
        // factories when their providers are asked.
        return Checks.notNull(AppModule.provideRetrofit(this.applicationProvider.get(), this.builderProvider.get(), this.httpClientProvider.get(), this.gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RetrofitFactory create(ValueProvider<Application> applicationProvider, ValueProvider<Retrofit.Builder> builderProvider, ValueProvider<OkHttpClient> httpClientProvider, ValueProvider<Gson> gsonProvider) {
        return new RetrofitFactory(applicationProvider, builderProvider, httpClientProvider, gsonProvider);
    }
}
