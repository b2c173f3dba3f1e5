/*
 * Helpers that add standard decorations to a RecyclerView.
 */
package lib;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import xander.elasticity.ORIENTATION;

/**
 * Small helpers for setting up a RecyclerView.
 */
public class RecyclerViewUtils {

    /**
     * Draws the theme's list divider between the rows of a vertical list (ORIENTATION has only
     * VERTICAL).
     */
    public static void setupDivider(RecyclerView recyclerView, ORIENTATION orientation) {
        // The divider drawable comes from the theme's android listDivider attribute. VERTICAL
        // draws it below each row of a vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
    }
}
