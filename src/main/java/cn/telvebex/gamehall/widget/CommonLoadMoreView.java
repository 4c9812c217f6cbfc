package cn.telvebex.gamehall.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import cn.telvebex.gamehall.R;

/**
 * The game-hall lists' load-more footer: a spinner while loading, a retry line on failure and an
 * end line when no page is left.
 */
public class CommonLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
