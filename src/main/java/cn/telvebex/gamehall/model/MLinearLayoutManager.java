/*
 * Makes smooth scrolls stop with the target item aligned to the start of the list area.
 */
package cn.telvebex.gamehall.model;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class MLinearLayoutManager extends LinearLayoutManager {

    public MLinearLayoutManager(Context context) {
        super(context);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, final RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);

        // startSmoothScroll stops the default scroller that super just started and runs this
        // start-aligning one instead.
        final TopSmoothScroller scroller = new TopSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private static class TopSmoothScroller extends LinearSmoothScroller {
        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference; e.g. item start 300 and box start 0 give -300, moving the
            // item onto the box start.
            return (boxStart - viewStart);
        }
    }
}
