/*
 * Writes the package-private retrofit field of an ApiServices from outside that class;
 * ApiServicesFactory.get calls it.
 */
package app.push;

import retrofit2.Retrofit;

public final class ApiServicesInjector {
    public static void injectRetrofit(ApiServices instance, LazyValue<Retrofit> retrofitLazy) {
        instance.retrofit = retrofitLazy;
    }
}
