package cn.telvebex.gamehall.widget.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image of the buy, rights and video cards (same clipping as RoundImageView).
 */
public class RoundImageViewNew extends RoundImageView {
    public RoundImageViewNew(Context context) {
        super(context);
    }

    public RoundImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
