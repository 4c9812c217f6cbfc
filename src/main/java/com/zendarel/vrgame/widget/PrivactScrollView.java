package com.zendarel.vrgame.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that forwards scroll changes to one optional listener and never scrolls by itself
 * to bring a focused child on screen.
 */
public class PrivactScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public PrivactScrollView(Context context) {
        super(context);
    }

    public PrivactScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrivactScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * Called when the scroll position of this view changes. Subclasses should use
     * this method to respond to scrolling.
     * <p>
     * This method will always be invoked before listeners. If a subclass needs to perform
     * custom processing for this method, it should call this super method to dispatch
     * events to listeners in order to guarantee consistent behavior.
     * </p>
     *  @param scrollX    Current horizontal scroll origin.
     * @param scrollY    Current vertical scroll origin.
     * @param oldScrollX Previous horizontal scroll origin.
     * @param oldScrollY Previous vertical scroll origin.
     */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Called first so the framework's own dispatch happens before the custom listener is told.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(PrivactScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops ScrollView from moving its content when a child gains focus or changes
        // size.
        return 0;
    }
}
