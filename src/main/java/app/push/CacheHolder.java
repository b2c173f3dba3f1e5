/*
 * Carries a Cache in a package-private field that CacheInjector fills.
 */
package app.push;

public final class CacheHolder {
    Cache cache;
}
