/*
 * Answers whether a vertically scrolling view is at the top or the bottom of its content.
 * ScrollHelper uses this to decide when to start over-scroll.
 */
package common;

import android.view.View;

/**
 * A vertically scrolling view, asked whether it stands at either end of its content.
 */
public class ScrollViewWrapper {
    private final View view;

    public ScrollViewWrapper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public boolean isInAbsoluteStart() {
        // -1 asks about scrolling up, so false means the content is at its top.
        return !view.canScrollVertically(-1);
    }

    public boolean isInAbsoluteEnd() {
        // 1 asks about scrolling down, so false means the content is at its bottom.
        return !view.canScrollVertically(1);
    }
}
