/*
 * View contract that adds calls to show and hide a loading state on top of ViewMarker.
 */
package app.push;

public interface LoadingView extends ViewMarker {
    void showLoading();

    void hideLoading();
}
