/*
 * Method-less interface; ApiServices implements it and AppComponent.getServices returns it.
 */
package app.push;

public interface AppServices {
}
