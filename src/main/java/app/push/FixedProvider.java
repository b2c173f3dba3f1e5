/*
 * ProviderFactory that returns the very instance given to of(), null included, on every get;
 * nothing is built or copied.
 */
package app.push;

/**
 * Provider of one instance given up front.
 */
public final class FixedProvider<T> implements ProviderFactory<T> {
    private final T instance;

    private FixedProvider(T instance) {
        this.instance = instance;
    }

    public static <T> FixedProvider<T> of(T instance) {
        return new FixedProvider<T>(instance);
    }

    @Override
    public T get() {
        return instance;
    }
}
