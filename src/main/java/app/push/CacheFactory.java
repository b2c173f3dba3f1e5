/*
 * One shared, stateless instance. Each get call asks AppModule for a new DefaultCache and passes
 * it through Checks.notNull with a message for a null result.
 */
package app.push;

public final class CacheFactory implements ProviderFactory {
    private static final CacheFactory INSTANCE = new CacheFactory();

    @Override
    public Cache get() {
        return Checks.notNull(AppModule.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CacheFactory create() {
        return INSTANCE;
    }
}
