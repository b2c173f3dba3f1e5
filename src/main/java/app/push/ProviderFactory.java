package app.push;

/**
 * A ValueProvider that builds its value from a module or from other providers.
 */
public interface ProviderFactory<T> extends ValueProvider<T> {
}
