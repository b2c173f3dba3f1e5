package app.push;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One kind of content shown by GuideView. Sizes are in pixels and read by the presenters.
 */
public interface GuideContent {

    /** Adds the content's views to the given container. */
    void fillView(Context context, ViewGroup parent);

    /** Height of the content. */
    int getHeight();

    /** Width of the content; -1 (MATCH_PARENT) fills the screen width. */
    int getWidth();

    /** Distance of the guide from the bottom of the screen. */
    int getY();

    /** Stops any running animation; called when the view is detached. */
    void stopAnimation();
}
