package app.push;

/**
 * Provider of one instance given up front.
 */
public final class FixedProvider<T> implements ProviderFactory<T>, LazyValue<T> {
    private final T instance;

    private FixedProvider(T instance) {
        this.instance = instance;
    }

    /**
     * The instance must not be null.
     */
    public static <T> FixedProvider<T> of(T instance) {
        return new FixedProvider<T>(Checks.notNull(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return instance;
    }
}
