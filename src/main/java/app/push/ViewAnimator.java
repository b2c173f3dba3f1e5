/*
 * Wraps a view's property animator in a fluent API that returns itself on each setter. Chained
 * calls collect property targets, timing and an end action on the single animator the view owns,
 * and start runs them. pivotX is the one step that touches the view directly. A ViewAnimator
 * therefore carries no animation state of its own: every instance for the same view steers that
 * view's one animator.
 */
package app.push;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Chained animation of one view's properties, over the view's ViewPropertyAnimator. Like the
 * support library's animator it is shared by every animator of the same view, so cancel stops
 * all of them. pivotX, which no property animator animates, is set on the view at once.
 */
public class ViewAnimator {
    private final View view;
    private final ViewPropertyAnimator animator;

    ViewAnimator(View view) {
        this.view = view;
        // view.animate() returns the view's own ViewPropertyAnimator, so every wrapper made for
        // this view holds the same object.
        this.animator = view.animate();
    }

    public ViewAnimator translationX(float value) {
        animator.translationX(value);
        return this;
    }

    public ViewAnimator translationXBy(float value) {
        animator.translationXBy(value);
        return this;
    }

    public ViewAnimator translationY(float value) {
        animator.translationY(value);
        return this;
    }

    public ViewAnimator alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public ViewAnimator scaleX(float value) {
        animator.scaleX(value);
        return this;
    }

    public ViewAnimator scaleY(float value) {
        animator.scaleY(value);
        return this;
    }

    public ViewAnimator rotation(float value) {
        animator.rotation(value);
        return this;
    }

    public ViewAnimator pivotX(float value) {
        // Applied right away rather than at start, so scale or rotation animated next pivots
        // around this point from the first frame.
        view.setPivotX(value);
        return this;
    }

    public ViewAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewAnimator setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    /**
     * Runs once the next started animation ends, and not when it is cancelled.
     */
    public ViewAnimator withEndAction(Runnable runnable) {
        animator.withEndAction(runnable);
        return this;
    }

    public void start() {
        // Runs every property target queued since the last start or cancel, with the duration and
        // interpolator set so far.
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
