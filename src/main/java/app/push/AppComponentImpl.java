/*
 * Wires the object graph by hand. initialize creates one provider per type, and each provider
 * wraps a factory that receives the providers assigned before it. Every provider except the fixed
 * Application one is wrapped in ProviderUtil.cached. A component is only created through build,
 * which needs setApplication to have been given a non-null Application. getServices asks the top
 * provider for ApiServices, which reaches Retrofit through its injected lazy value.
 */
package app.push;

import android.app.Application;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
    private ValueProvider<ApiServices> appServicesProvider;
    private ValueProvider<Application> applicationProvider;
    private Application application;
    private ValueProvider<OkHttpClient.Builder> builderProvider;
    private ValueProvider<Cache> cacheProvider;
    private ValueProvider<CacheHolder> cacheHolderProvider;
    private ValueProvider<Gson> gsonProvider;
    private ValueProvider<OkHttpClient> httpClientProvider;
    private ValueProvider<Retrofit.Builder> retrofitBuilderProvider;
    private ValueProvider<Retrofit> retrofitProvider;

    static final class AppComponentBuilderImpl implements AppComponentBuilder {
        private Application application;

        private AppComponentBuilderImpl() {
        }

        @Override
        public AppComponentBuilderImpl setApplication(Application application) {
            this.application = Checks.notNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // build fails fast with the Application's canonical class name in the message when
            // setApplication was never called.
            if (this.application != null) {
                return new AppComponentImpl(this);
            }
            throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
        }
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilderImpl();
    }

    private AppComponentImpl(AppComponentBuilderImpl builder) {
        initialize(builder);
    }

    private void initialize(AppComponentBuilderImpl builder) {
        this.application = builder.application;
        // Order matters: each factory's create receives provider fields assigned on earlier lines.
        // Moving a line below one of its users would hand that user a null provider, which would
        // only fail later when get is called.
        this.applicationProvider = FixedProvider.of(builder.application);
        this.retrofitBuilderProvider = ProviderUtil.cached(RetrofitBuilderFactory.create());
        this.builderProvider = ProviderUtil.cached(HttpClientBuilderFactory.create());
        this.httpClientProvider = ProviderUtil.cached(HttpClientFactory.create(this.applicationProvider, this.builderProvider));
        this.gsonProvider = ProviderUtil.cached(GsonFactory.create(this.applicationProvider));
        // Retrofit depends on the Application, the Retrofit builder, the HTTP client and Gson, so
        // all four providers must be assigned first.
        this.retrofitProvider = ProviderUtil.cached(RetrofitFactory.create(this.applicationProvider, this.retrofitBuilderProvider, this.httpClientProvider, this.gsonProvider));
        this.appServicesProvider = ProviderUtil.cached(ApiServicesFactory.create(this.retrofitProvider));
        this.cacheProvider = ProviderUtil.cached(CacheFactory.create());
        this.cacheHolderProvider = ProviderUtil.cached(CacheHolderFactory.create(this.cacheProvider));
    }

    @Override
    public AppServices getServices() {
        // Returns the ApiServices instance typed as AppServices.
        return this.appServicesProvider.get();
    }
}
