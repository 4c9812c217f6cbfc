/*
 * Keeps PagerSnapHelper's snapping and adds scaling. The visible cards are rescaled after every
 * scroll, and once more after the first layout.
 */
package cn.telvebex.gamehall.widget.galleryhelp;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gallery of cards in a horizontal list: snaps one card to the centre and shrinks the others
 * with their distance from it (down to 85%).
 */
public class ScalableCardHelper extends PagerSnapHelper {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // A null list, which detaches the helper, gets no scroll listener.
        if (recyclerView == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleChildren(rv);
            }
        });
        // Posted so the first scaling runs after layout has given the children their positions.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scaleChildren(recyclerView);
            }
        });
    }

    private static void scaleChildren(RecyclerView rv) {
        float center = rv.getWidth() / 2f;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Distance from the centre is measured in card widths and capped at 1. A card 150 px
            // off centre with a width of 300 px gets fraction 0.5 and scale 0.925. A card one
            // width or more away gets 0.85. Math.max(1, …) avoids dividing by an unmeasured width
            // of zero.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / Math.max(1, child.getWidth()));
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
