/*
 * Item decoration that leaves an 8 dp gap below the adapter's head row and no offset around app
 * rows.
 */
package lib;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets the notification-access tip apart from the app rows with a gap under it.
 */
public class AppListDecoration extends RecyclerView.ItemDecoration {
    private final AppListAdapter adapter;

    public AppListDecoration(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view on its way out reports NO_POSITION (-1), which isHeader rejects because it checks
        // for position 0.
        if (adapter.isHeader(parent.getChildAdapterPosition(view))) {
            // 8 dp in pixels; for example, at density 2.625 it is round(21.0) = 21 px.
            outRect.set(0, 0, 0, Math.round(8 * view.getResources().getDisplayMetrics().density));
        } else {
            outRect.setEmpty();
        }
    }
}
