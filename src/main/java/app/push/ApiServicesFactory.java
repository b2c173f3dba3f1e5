/*
 * Builds a new ApiServices on every get call. It wraps the Retrofit provider with
 * ProviderUtil.lazy and stores the result through ApiServicesInjector. AppComponentImpl wraps this
 * factory in ProviderUtil.cached.
 */
package app.push;

import retrofit2.Retrofit;

public final class ApiServicesFactory implements ProviderFactory {
    private final ValueProvider<Retrofit> retrofitProvider;

    @Override
    public ApiServices get() {
        ApiServices instance = new ApiServices();
        ApiServicesInjector.injectRetrofit(instance, ProviderUtil.lazy(this.retrofitProvider));
        return instance;
    }

    public ApiServicesFactory(ValueProvider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiServicesFactory create(ValueProvider<Retrofit> retrofitProvider) {
        return new ApiServicesFactory(retrofitProvider);
    }
}
