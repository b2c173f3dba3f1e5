package app.push;

/**
 * Shows a GuideView on screen (in a window or a toast).
 */
public interface GuidePresenter {

    /** Returns true if the guide was shown. */
    boolean show();
}
