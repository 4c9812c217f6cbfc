/*
 * Called by the pull-up layouts when a released pull starts a load.
 */
package cn.telvebex.gamehall.widget.swipetoload;

public interface OnLoadMoreListener {
    void onLoadMore();
}
