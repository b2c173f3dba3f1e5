/*
 * Creates a new CacheHolder on each get and injects the current value of the cache provider
 * directly, not through a lazy wrapper as ApiServicesFactory does. AppComponentImpl builds it from
 * the cached Cache provider.
 */
package app.push;

public final class CacheHolderFactory implements ProviderFactory {
    private final ValueProvider<Cache> cacheProvider;

    @Override
    public CacheHolder get() {
        CacheHolder instance = new CacheHolder();
        CacheInjector.injectCache(instance, this.cacheProvider.get());
        return instance;
    }

    public CacheHolderFactory(ValueProvider<Cache> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static CacheHolderFactory create(ValueProvider<Cache> cacheProvider) {
        return new CacheHolderFactory(cacheProvider);
    }
}
