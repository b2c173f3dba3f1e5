/*
 * Empty Cache implementation over Object, returned by AppModule.provideCache.
 */
package app.push;

public class DefaultCache implements Cache<Object> {
}
