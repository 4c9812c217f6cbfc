/*
 * Wraps one scrolling child with a pull-up footer. onInterceptTouchEvent starts a drag once an
 * upward move passes the touch slop while the child can no longer scroll down. onTouchEvent then
 * moves the child up by half the finger travel, capped at 1.5 footer heights. A release at or
 * beyond one footer height pins the child one footer height up, shows the loading text and calls
 * the listener; a shorter release lets springBack animate the child home. The loading flag blocks
 * new drags until springBack clears it, either after setLoadMoreEnd's delay or when load more is
 * disabled.
 */
package cn.telvebex.gamehall.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.widget.swipetoload.OnLoadMoreListener;

/**
 * Pull-up-to-load wrapper of one scrolling child. When the child is at its end, pulling up shows
 * a footer; releasing past the footer's height calls onLoadMore, and setLoadMoreEnd() shows the
 * end text and springs back.
 */
public class SwipeToloadLayoutForEnd extends FrameLayout {
    /**
     * Milliseconds the end text stays visible before springBack runs.
     */
    private static final int SPRING_BACK_DELAY = 600;

    private final TextView footer;
    private final int footerHeight;
    private final int touchSlop;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private float downY;
    private boolean dragging;

    public SwipeToloadLayoutForEnd(Context context) {
        this(context, null);
    }

    public SwipeToloadLayoutForEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48dp in pixels; it is both the release threshold and the offset the child is pinned at
        // while loading.
        footerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText(R.string.swipe_load_more_pull);
        footer.setVisibility(GONE);
        // The footer is a child of this layout, so target() skips it and treats any other child as
        // the scrolling content.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // Disabling also clears any pinned or partial pull and the loading flag.
        if (!enabled) {
            springBack();
        }
    }

    /** Ends the current load: shows the end text, then hides the footer. */
    public void setLoadMoreEnd() {
        footer.setText(R.string.swipe_load_more_end);
        // The delay keeps the end text readable; springBack then resets loading, the child's
        // position and the footer text.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                springBack();
            }
        }, SPRING_BACK_DELAY);
    }

    /**
     * Returns the first child that is not the footer, or null when the footer is the only child.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != footer) return getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // No drag starts while disabled or loading, or without a listener or content, so the touch
        // goes to the child.
        if (!loadMoreEnabled || loading || onLoadMoreListener == null || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only for an upward move (downY above the current Y) beyond the
                // slop, while the child cannot scroll further down. downY is reset so the offset
                // counts from this point.
                if (downY - ev.getY() > touchSlop && !target.canScrollVertically(1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child and routes it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (!dragging || target == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, clamped to 0 through 1.5 footer heights; e.g. with a
                // 144px footer a 400px pull gives min(216, 200) = 200px.
                float offset = Math.max(0, Math.min(footerHeight * 1.5f, (downY - ev.getY()) / 2));
                target.setTranslationY(-offset);
                footer.setVisibility(VISIBLE);
                footer.setText(offset >= footerHeight ? R.string.swipe_load_more_release : R.string.swipe_load_more_pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Reads back the offset set on the last move; a release at exactly footerHeight
                // still starts the load.
                if (-target.getTranslationY() >= footerHeight) {
                    loading = true;
                    // Snaps to exactly one footer height so the footer stays in view during the
                    // load.
                    target.setTranslationY(-footerHeight);
                    footer.setText(R.string.swipe_load_more_loading);
                    onLoadMoreListener.onLoadMore();
                } else {
                    springBack();
                }
                return true;
            default:
                return true;
        }
    }

    private void springBack() {
        loading = false;
        View target = target();
        if (target != null) {
            target.animate().translationY(0).setDuration(200).start();
        }
        footer.setVisibility(GONE);
        footer.setText(R.string.swipe_load_more_pull);
    }
}
