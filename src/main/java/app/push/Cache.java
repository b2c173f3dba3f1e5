/*
 * Empty generic interface provided as a dependency; DefaultCache is the implementation AppModule
 * returns.
 */
package app.push;

public interface Cache<T> {
}
