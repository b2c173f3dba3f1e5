/*
 * Empty marker interface; LoadingView extends it.
 */
package app.push;

public interface ViewMarker {
}
