/*
 * Static recipes that the factories call to build the networking objects. Gson comes from a
 * default GsonBuilder. OkHttpClient gets 10-second connect and read timeouts. Retrofit uses that
 * client, an RxJava 2 call adapter and a Gson converter. The Application parameters are accepted
 * but not read here.
 */
package app.push;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AppModule {
    static Gson provideGson(Application application) {
        return new GsonBuilder().create();
    }

    static Retrofit provideRetrofit(Application application, Retrofit.Builder builder, OkHttpClient client, Gson gson) {
        // Configures the builder that was passed in, in place, before building; whatever base URL
        // the builder needs is not set here.
        builder.client(client);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();
    }

    static OkHttpClient provideHttpClient(Application application, OkHttpClient.Builder builder) {
        // Only connect and read timeouts are set here; other builder settings keep whatever the
        // passed builder already has.
        builder.connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS);
        return builder.build();
    }

    static Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    static OkHttpClient.Builder provideHttpClientBuilder() {
        return new OkHttpClient.Builder();
    }

    static Cache provideCache() {
        // Returns a fresh DefaultCache each time it is called.
        return new DefaultCache();
    }
}
