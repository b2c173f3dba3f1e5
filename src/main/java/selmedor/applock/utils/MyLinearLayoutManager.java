/*
 * A LinearLayoutManager for RecyclerView that lays children out as usual, but stops a layout pass
 * quietly if it throws IndexOutOfBoundsException.
 */
package selmedor.applock.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If this exception escapes the superclass, the pass simply ends, and the children
            // stay as the interrupted pass left them until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ex) {}
    }
}
