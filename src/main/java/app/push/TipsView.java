/*
 * Lets the presenter steer the app list without touching views. It asks whether the access tip is
 * showing, toggles it, redraws single rows by adapter position, and opens or folds the tip.
 */
package app.push;

/**
 * The app list as the presenter sees it: the notification-access tip at its head and the rows
 * under it.
 */
public interface TipsView {

    /**
     * Re-reads the notification-access state and redraws the list.
     */
    void refresh();

    /**
     * Reports the last state set or read, without checking access again.
     */
    boolean isTipShowing();

    /**
     * Shows the tip while notification access is missing, hides it once it is granted.
     */
    void setTipShowing(boolean showing);

    /**
     * Redraws the row at this adapter position, for example after its lock state changed.
     */
    void refreshItem(int position);

    /**
     * Opens or folds the tip's explanation.
     */
    void setExpanded(boolean expanded);
}
