package cn.telvebex.gamehall.widget.recyclerview.grid;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Page-by-page snapping for a grid: a fling moves one page of spanCount items (one column of a
 * horizontal grid with spanCount rows) and a page starts at a multiple of spanCount.
 */
public class PagerSnapWithSpanCountHelper extends PagerSnapHelper {
    private final int spanCount;

    /** reverseLayout mirrors the grid's own flag; PagerSnapHelper reads the direction from the layout manager. */
    public PagerSnapWithSpanCountHelper(int spanCount, boolean reverseLayout) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View snapView = findSnapView(layoutManager);
        if (target == RecyclerView.NO_POSITION || snapView == null) {
            return target;
        }
        int current = layoutManager.getPosition(snapView);
        int page = current / spanCount + Integer.signum(target - current);
        int last = layoutManager.getItemCount() - 1;
        return Math.max(0, Math.min(page * spanCount, last));
    }
}
