/*
 * Derives a scroll state from touches and scroll changes: a change during a touch is a touch
 * scroll, and one without a touch is a fling. After the finger lifts, and after each untouched
 * scroll change, idleCheck polls every 100 ms. It reports idle once scrollY has not moved between
 * two checks and no finger is down. setScrollState passes only real state changes to the listener,
 * while onScroll is passed for every change.
 */
package cn.telvebex.gamehall.widget.scrollview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that reports its scrolling and its scroll state as a list does:
 * 0 idle, 1 scrolled by touch, 2 flinging.
 */
public class ObservableNestedScrollView extends NestedScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;
    private static final int IDLE_CHECK_DELAY = 100;

    private OnScrollListener onScrollListener;
    private boolean touching;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastCheckedY;

    /**
     * Reposts itself while the position still changes or a finger is down, so idle is reported
     * only once a fling has settled.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastCheckedY && !touching) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastCheckedY = getScrollY();
                // Removing first keeps at most one pending check.
                removeCallbacks(idleCheck);
                // Checks start even without a fling, so lifting the finger after a touch scroll
                // still ends in idle.
                postDelayed(idleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs before onScroll, so the listener sees the new state before the scroll that caused
        // it.
        setScrollState(touching ? SCROLL_STATE_TOUCH_SCROLL : SCROLL_STATE_FLING);
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, touching, l, t, oldl, oldt);
        }
        if (!touching) {
            // Each fling step restarts the 100 ms wait from the new position.
            lastCheckedY = t;
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, IDLE_CHECK_DELAY);
        }
    }

    private void setScrollState(int state) {
        // Repeated states are dropped, so the listener hears each transition once.
        if (state != scrollState) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public interface OnScrollListener {
        void onScrollStateChanged(ObservableNestedScrollView view, int scrollState);

        void onScroll(ObservableNestedScrollView view, boolean isTouchScroll, int l, int t, int oldl, int oldt);
    }
}
