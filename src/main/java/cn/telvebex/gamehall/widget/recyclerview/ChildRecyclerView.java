/*
 * RecyclerView that, while interceptTouch is true (the default), asks its nearest ViewPager
 * ancestor on every touch event not to intercept, so drags stay with the list;
 * setInterceptTouch(false) lets the pager intercept again.
 */
package cn.telvebex.gamehall.widget.recyclerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * ChildRecyclerView 与父ViewPager的嵌套滑动冲突
 */

public class ChildRecyclerView extends RecyclerView {

    private boolean interceptTouch = true;

    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    /**
     * 设置是否允许ViewPager请求拦截事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            ViewParent parent = this;
            // A ViewPager ancestor is a precondition, because without one the walk reaches a null
            // parent and throws NullPointerException.
            do {
                parent = parent.getParent();
            } while (!(parent instanceof ViewPager));
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The event is still dispatched as usual to this list and its children.
        return super.dispatchTouchEvent(ev);
    }
}
