/*
 * Provider abstraction: each get call yields a T.
 */
package app.push;

/**
 * Supplies a value of T on each get; whether the value is new or shared depends on the
 * implementation.
 */
public interface ValueProvider<T> {
    T get();
}
