/*
 * The radius comes from XML or from setRadius, in pixels. Each onDraw rebuilds the clip path from
 * the current size and radius, so both kinds of change take effect at the next draw.
 */
package cn.telvebex.gamehall.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.telvebex.gamehall.R;

/**
 * Image clipped to a rounded rectangle (attribute roundRectRadius, default 8dp); a radius of half the
 * side or more gives a circle.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, for example 24 px at density 3.
        float fallback = 8 * context.getResources().getDisplayMetrics().density;
        if (attrs == null) {
            radius = fallback;
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            radius = a.getDimension(R.styleable.RoundImageView_roundRectRadius, fallback);
            a.recycle();
        }
    }

    /** Corner radius in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
        // Forces a redraw so the clip is rebuilt with the new radius.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // Clamped to half the shorter side. For a 100×60 view with radius 50, r becomes 30 and the
        // short ends turn into full semicircles.
        float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
        clip.reset();
        clip.addRoundRect(rect, r, r, Path.Direction.CW);
        // save/restore limits the clip to the image drawn by super, so later drawing on this
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
