/*
 * Elastic over-scroll for a vertical scroller. On a down it records the raw Y. Each move compares
 * the new raw Y with the last one, and a drag that pushes past the start or end (as
 * ScrollViewWrapper reports) shifts the whole view by translationY at one third of the drag. Up or
 * cancel animates the translation back to 0. lastY, tracking and overScrolling carry the gesture
 * across events. Returning true uses up a move, so the view does not scroll itself while it is
 * over-scrolled.
 */
package common;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Elastic over-scroll: a drag past the top or bottom of the wrapped view moves the whole view a
 * third of the finger's way, and on release it springs back. It hooks itself up in the
 * constructor, as the view's touch listener.
 */
public class ScrollHelper implements View.OnTouchListener {
    /**
     * The view moves one pixel for each three pixels of drag.
     */
    private static final float DRAG_RATIO = 3f;
    private static final long BOUNCE_BACK_DURATION = 300;

    private final ScrollViewWrapper wrapper;
    private float lastY;
    private boolean tracking;
    private boolean overScrolling;

    public ScrollHelper(ScrollViewWrapper wrapper) {
        this.wrapper = wrapper;
        View view = wrapper.getView();
        // Turns off the platform's over-scroll glow, since this bounce takes its place.
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = wrapper.getView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates, because the view itself moves while it is over-scrolled.
                lastY = event.getRawY();
                tracking = true;
                // Returns false so the view still gets the down and can scroll normally.
                return false;
            case MotionEvent.ACTION_MOVE: {
                // A child that took the touch down hands the gesture over mid-way: start from here.
                if (!tracking) {
                    lastY = event.getRawY();
                    tracking = true;
                    return false;
                }
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                if (!overScrolling) {
                    // Over-scroll starts only when a downward drag meets the top or an upward drag
                    // meets the bottom; otherwise the move goes to the view.
                    if ((dy > 0 && wrapper.isInAbsoluteStart()) || (dy < 0 && wrapper.isInAbsoluteEnd())) {
                        overScrolling = true;
                        // Stops a bounce-back still running, so dragging carries on from the
                        // current translation.
                        view.animate().cancel();
                    } else {
                        return false;
                    }
                }
                float offset = view.getTranslationY();
                // Example: at the top, dragging down 30 px gives 0 + 30 / 3 = 10 px. Then dragging
                // up 45 px gives 10 - 15 = -5, which is clamped to 0 below.
                float newOffset = offset + dy / DRAG_RATIO;
                // Dragging back past the resting place ends the over-scroll there.
                if ((offset > 0 && newOffset < 0) || (offset < 0 && newOffset > 0)) {
                    newOffset = 0;
                }
                view.setTranslationY(newOffset);
                if (newOffset == 0) {
                    overScrolling = false;
                    // Back at rest, this move goes to the view again, so normal scrolling takes
                    // over in the same gesture.
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (overScrolling) {
                    overScrolling = false;
                    view.animate().translationY(0)
                            .setDuration(BOUNCE_BACK_DURATION)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                    // Uses up the release, so an over-scrolled drag does not also count as a
                    // click.
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
