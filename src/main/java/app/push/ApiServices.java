/*
 * Holds a Retrofit wrapped in a LazyValue, written by ApiServicesInjector rather than by a
 * constructor.
 */
package app.push;

import retrofit2.Retrofit;

public class ApiServices implements AppServices {
    LazyValue<Retrofit> retrofit;
}
