package lib;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import xander.elasticity.ORIENTATION;

/**
 * Small helpers for setting up a RecyclerView.
 */
public class RecyclerViewUtils {

    /**
     * Draws the theme's list divider between the rows, laid out along the given orientation.
     */
    public static void setupDivider(RecyclerView recyclerView, ORIENTATION orientation) {
        int dividerOrientation = orientation == ORIENTATION.VERTICAL
                ? DividerItemDecoration.VERTICAL : DividerItemDecoration.HORIZONTAL;
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), dividerOrientation));
    }
}
