/*
 * Lists the three display states a pattern circle can be set to.
 */
package selmedor.applock.widget.pattern;

public enum CicleState {
    CIRCLE_STATE_NORMAL,
    CIRCLE_STATE_SELECTED,
    CIRCLE_STATE_ERROR
}
