package cn.telvebex.gamehall.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-up wrapper of the home page's second (extra) list; behaves as SwipeToloadLayoutForEnd.
 */
public class SwipeToloadLayoutForEndExtra extends SwipeToloadLayoutForEnd {
    public SwipeToloadLayoutForEndExtra(Context context) {
        super(context);
    }

    public SwipeToloadLayoutForEndExtra(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
