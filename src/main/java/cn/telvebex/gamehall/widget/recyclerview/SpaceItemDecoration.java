package cn.telvebex.gamehall.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of `space` px between the items of a list laid out in `orientation`; with includeEdge the
 * first and last items also get `edgeSpace` px on their outer side.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edgeSpace;
    private final boolean includeEdge;
    private final int orientation;

    public SpaceItemDecoration(int space, int edgeSpace, boolean includeEdge, int orientation) {
        this.space = space;
        this.edgeSpace = edgeSpace;
        this.includeEdge = includeEdge;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = position == 0 ? (includeEdge ? edgeSpace : 0) : space;
        int after = position == count - 1 && includeEdge ? edgeSpace : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
