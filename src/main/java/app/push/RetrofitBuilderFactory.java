/*
 * One shared, stateless instance. Each get call returns a new Retrofit.Builder from AppModule,
 * null-checked; AppComponentImpl wraps it in ProviderUtil.cached.
 */
package app.push;

import retrofit2.Retrofit;

public final class RetrofitBuilderFactory implements ProviderFactory {
    private static final RetrofitBuilderFactory INSTANCE = new RetrofitBuilderFactory();

    @Override
    public Retrofit.Builder get() {
        return Checks.notNull(AppModule.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RetrofitBuilderFactory create() {
        return INSTANCE;
    }
}
