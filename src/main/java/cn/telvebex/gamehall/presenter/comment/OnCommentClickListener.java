/*
 * Callback for taps on child views inside a comment list item, given the adapter and the position.
 */
package cn.telvebex.gamehall.presenter.comment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnCommentClickListener {
    /**
     * 评论件中的点击事件
     */
    void childClick(BaseQuickAdapter adapter, View view, int position);
}
