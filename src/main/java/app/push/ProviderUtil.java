/*
 * Both factories return a CachedProvider: a double-checked lazy holder whose first get calls the
 * wrapped provider under the holder's own lock and stores the result. Emptiness is marked by the
 * private UNINITIALIZED sentinel rather than null, so a null result is cached too.
 */
package app.push;

/**
 * Wraps providers so that the wrapped provider is asked once and its value kept.
 */
public final class ProviderUtil {
    /**
     * No provider can return this private object, so a provider that returns null is still asked
     * only once.
     */
    private static final Object UNINITIALIZED = new Object();

    private ProviderUtil() {
    }

    /**
     * A provider that asks the given one on the first get only, and returns that value from then
     * on.
     */
    public static <T> ValueProvider<T> cached(ValueProvider<T> provider) {
        return new CachedProvider<T>(provider);
    }

    /**
     * A LazyValue over the provider, asking it on the first get only.
     */
    @SuppressWarnings("unchecked")
    public static <T> LazyValue<T> lazy(ValueProvider<T> provider) {
        // A provider that is already a LazyValue is returned as is, with no second cache layer
        // around it; cached, by contrast, always wraps.
        if (provider instanceof LazyValue) {
            return (LazyValue<T>) provider;
        }
        return new CachedProvider<T>(provider);
    }

    private static final class CachedProvider<T> implements ValueProvider<T>, LazyValue<T> {
        private volatile ValueProvider<T> provider;
        /**
         * volatile, so a thread that sees a value other than UNINITIALIZED outside the lock also
         * sees that value fully published.
         */
        private volatile Object instance = UNINITIALIZED;

        CachedProvider(ValueProvider<T> provider) {
            this.provider = provider;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            Object result = instance;
            if (result == UNINITIALIZED) {
                synchronized (this) {
                    result = instance;
                    if (result == UNINITIALIZED) {
                        // If provider.get throws, instance stays UNINITIALIZED and provider is
                        // kept, so the next get tries again.
                        result = provider.get();
                        instance = result;
                        // The value is kept, so the provider is not needed any more.
                        provider = null;
                    }
                }
            }
            return (T) result;
        }
    }
}
