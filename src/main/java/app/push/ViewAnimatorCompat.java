/*
 * Static factory for a ViewAnimator over any view.
 */
package app.push;

import android.view.View;

/**
 * Entry point for ViewAnimator, in the manner of ViewCompat.animate.
 */
public class ViewAnimatorCompat {

    public static ViewAnimator animate(View view) {
        // Each call builds a new wrapper, but they all drive the view's one animator.
        return new ViewAnimator(view);
    }
}
