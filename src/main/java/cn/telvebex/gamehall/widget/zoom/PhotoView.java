/*
 * Keeps its own Matrix as the image matrix in MATRIX scale type and feeds every touch to a pinch
 * detector and a gesture detector. Scale is read as the matrix's x scale divided by fitScale, the
 * factor that makes the drawable as wide as the view. Pinches and double taps apply relative
 * postScale steps about the touch point so the result lands on the wanted level. Drags pan only
 * above the minimum, and a confirmed single tap becomes a click.
 */
package cn.telvebex.gamehall.widget.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A zoomable image: pinch between the minimum and maximum scale levels, drag while zoomed, and a
 * double tap steps minimum, medium, maximum. Scales multiply the image's size fitted to the width.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float minScale = 1f, midScale = 2f, maxScale = 4f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getScale();
                // Clamps the requested scale to minScale through maxScale and applies its ratio to
                // the current scale; e.g. at 3.5 with factor 1.5 and maximum 4, the step is 4/3.5.
                float target = Math.max(minScale, Math.min(maxScale, current * detector.getScaleFactor()));
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Returning false at or below the minimum leaves the image where it is.
                if (getScale() <= minScale) return false;
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float s = getScale();
                // Below medium goes to medium, below maximum goes to maximum, and anything else
                // returns to minimum; with the defaults, 1 goes to 2, 3 goes to 4 and 4 goes to 1.
                float next = s < midScale ? midScale : s < maxScale ? maxScale : minScale;
                matrix.postScale(next / s, next / s, e.getX(), e.getY());
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
    }

    /** Sets the scale afresh to `scale` times the fitted size about (focalX, focalY); shown at once. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        float fit = fitScale();
        // setScale replaces the whole matrix, dropping any earlier pan.
        matrix.setScale(fit * scale, fit * scale, focalX, focalY);
        setImageMatrix(matrix);
    }

    private float fitScale() {
        // Falls back to 1 when there is no drawable, its width is unknown, or the view is not yet
        // measured.
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0 || getWidth() == 0) return 1f;
        return (float) getWidth() / getDrawable().getIntrinsicWidth();
    }

    private float getScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        float fit = fitScale();
        return fit == 0 ? 1f : v[Matrix.MSCALE_X] / fit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the touch so both detectors see the whole gesture.
        return true;
    }
}
