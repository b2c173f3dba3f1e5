/*
 * Writes the cache field of a CacheHolder; CacheHolderFactory uses it to fill new holders.
 */
package app.push;

public final class CacheInjector {
    public static void injectCache(CacheHolder instance, Cache cache) {
        instance.cache = cache;
    }
}
