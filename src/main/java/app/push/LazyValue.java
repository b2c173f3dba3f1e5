/*
 * The type ProviderUtil.lazy returns; its CachedProvider implements it.
 */
package app.push;

/**
 * A value computed on the first get and returned unchanged by every later get.
 */
public interface LazyValue<T> {
    T get();
}
