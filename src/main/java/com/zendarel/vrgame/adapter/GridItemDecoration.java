/*
 * Computes per-item spacing for a RecyclerView laid out by a GridLayoutManager, with two rule sets
 * chosen by type. The layouts read as columns, because the first and last columns get edge padding
 * on the left or right. Within a column, items at position % spanCount == 0 and the others get
 * their half-gap on opposite sides (top or bottom). The last one or two items get end padding,
 * depending on whether itemCount - 1 divides by spanCount.
 */
package com.zendarel.vrgame.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.L;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted once per decoration; half of space is the gap each side of a shared edge
     * contributes, and left is the outer edge padding.
     */
    int space = ConvertUtils.dp2px(20);
    int left = ConvertUtils.dp2px(40);
    /**
     * Defaults to 0, which equals BIG_TYPE, until setType is called.
     */
    int type;

    public void setType(int type) {
        this.type = type;
    }

    public int BIG_TYPE = 0;
    public int SMALL_TYPE = 1;

    public GridItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass zeroes outRect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        //获取 LayoutManager
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        /**
         * spanCount 默认情况下是 每一行 或者 一列
         */
        int spanCount = layoutManager.getSpanCount();

        // 条目间距的一半
        int dp5 = space / 2;

        //获取条目位置
        int childPosition = parent.getChildAdapterPosition(view);
        // Counts the adapter's items, not the visible children; it decides which positions count
        // as the last column.
        int itemCount = layoutManager.getItemCount();

        L.e("childPosition-" + childPosition + "|" + layoutManager.getItemCount());

        if (type == BIG_TYPE) {
            // With the big layout, the first item gets the outer left padding and no vertical gap.
            if (childPosition == 0) {
                outRect.set(left, 0, dp5, 0);
            } else if ((itemCount - 1) % spanCount == 0) {
                if (childPosition == itemCount - 1 || childPosition == itemCount - 2) {//最后一列
                    if (childPosition % spanCount == 0) {
                        outRect.set(dp5, dp5, left, 0);
                    } else {
                        outRect.set(dp5, 0, left, dp5);
                    }
                } else if (childPosition % spanCount == 0) {
                    outRect.set(dp5, dp5, dp5, 0);
                } else {
                    outRect.set(dp5, 0, dp5, dp5);
                }

            } else if (childPosition == itemCount - 1) {
                if (childPosition % spanCount == 0) {
                    outRect.set(dp5, dp5, left, 0);
                } else {
                    outRect.set(dp5, 0, left, dp5);
                }
            } else if (childPosition % spanCount == 0) {
                outRect.set(dp5, dp5, dp5, 0);
            } else {
                outRect.set(dp5, 0, dp5, dp5);
            }
        } else {
            // In the small layout, positions 0 and 1 get no left gap and take opposite vertical
            // halves; returning skips the general rules.
            if (childPosition == 0 || childPosition == 1) {
                if (childPosition == 0) {
                    outRect.set(0, 0, dp5, dp5);
                }

                if (childPosition == 1) {
                    outRect.set(0, dp5, dp5, 0);
                }
                return;
            }
            // Removing position 0 from the count tests whether the remaining items fill whole
            // columns; if they do, the last item is alone in its column.
            int count = itemCount - 1;
            if (count % spanCount == 0) {
                if (childPosition == itemCount - 1) {
                    outRect.set(dp5, 0, 0, dp5);
                } else if (childPosition % spanCount == 0) {
                    outRect.set(dp5, 0, dp5, dp5);
                } else {
                    outRect.set(dp5, dp5, dp5, 0);
                }
            } else {
                // Otherwise the last two items share the final column; both get no right gap, and
                // they take opposite vertical halves.
                if (childPosition == itemCount - 1) {
                    outRect.set(dp5, dp5, 0, 0);
                } else if (childPosition == itemCount - 2) {
                    outRect.set(dp5, 0, 0, dp5);
                } else if (childPosition % spanCount == 0) {
                    outRect.set(dp5, 0, dp5, dp5);
                } else {
                    outRect.set(dp5, dp5, dp5, 0);
                }
            }
        }
    }
}
