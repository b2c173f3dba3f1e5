package app.push;

import android.app.Application;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provider methods for the factories. Each call builds a new object; any reuse is left to the
 * caller.
 */
public abstract class AppModule {
    static Gson provideGson(Application application) {
        return new GsonBuilderFactory().create();
    }

    static Retrofit provideRetrofit(Application application, Retrofit.Builder builder, HttpClient client, Gson gson) {
        builder.client(client);
        // Mutates the builder passed in, adding the RxJava2 adapter and Gson converter.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();
    }

    static HttpClient provideHttpClient(Application application, HttpClient.Builder builder) {
        // Connect and read timeouts are 10 seconds each.
        builder.connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS);
        return builder.build();
    }

    static Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    static HttpClient.Builder provideHttpClientBuilder() {
        return new HttpClient.Builder();
    }

    static Cache provideCache() {
        return new DefaultCache();
    }
}
