/*
 * Draws an eight-way direction pad and turns touches on it into direction bits for
 * DirectionListeners, with 1 for left, 2 for up, 4 for right and 8 for down. On each down or move,
 * handleTouch rebuilds directionBits from where the touch falls in a 3x3 grid, notifies every
 * listener and invalidates. onElementDraw then lights the matching arm rectangles and, when two
 * adjacent bits are set, the diagonal line between them. Release or cancel resets the bits to 0
 * and notifies the listeners once more.
 */
package com.draletro.play.binding.input.virtualController;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.view.MotionEvent;

import java.util.List;

/**
 * A digital 8-way pad control.
 */
public class DigitalPadNew extends VirtualControllerElementNew {
    /**
     * The paint object.
     */
    private Paint paint = new Paint();

    /**
     * The list of listeners.
     */
    List<DirectionListener> listeners;

    /**
     * Direction bits.
     */
    int directionBits;

    /**
     * A listener to be notified of directional changes.
     */
    public interface DirectionListener {
        /**
         * Called when the direction pressed changes.
         *
         * @param direction the direction bits
         */
        void onDirection(int direction);
    }

    /**
     * Notify listeners of the directional change.
     *
     * @param direction the direction that was pressed
     */
    private void notifyDirection(int direction) {
        // Called on every down and move even when the bits have not changed, so listeners can
        // receive the same value several times in a row.
        for (DirectionListener listener : listeners) {
            listener.onDirection(direction);
        }
    }

    /**
     * Draws the same shapes as DigitalPad: style, colour and alpha are set again for each shape,
     * and outer edges are inset by 5 plus the stroke width.
     */
    @Override
    protected void onElementDraw(Canvas canvas, int alpha) {
        canvas.drawColor(Color.TRANSPARENT);
        paint.setTextSize(getPercent(getCorrectWidth(), 20));
        paint.setTextAlign(Align.CENTER);
        paint.setStrokeWidth(getDefaultStrokeWidth());

        //if the directionBits is zero,then draw static pad
        if (directionBits == 0) {
            // The centre square appears only when the bits are 0, that is, with the touch in the
            // middle cell or with no touch.
            paint.setStyle(Style.STROKE);
            paint.setColor(getDefaultColor());
            paint.setAlpha(alpha);
            canvas.drawRect(getPercent(getWidth(),36), getPercent(getHeight(),36),getPercent(getWidth(),63), getPercent(getHeight(),63), paint);
        }

        // key left
        paint.setColor((directionBits & 1) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawRect(5 + paint.getStrokeWidth(), getPercent(getHeight(),33), getPercent(getWidth(),33), getPercent(getHeight(),66), paint);

        // key up
        paint.setColor((directionBits & 2) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawRect(getPercent(getWidth(),33), 5 + paint.getStrokeWidth(),getPercent(getWidth(),66), getPercent(getHeight(),33), paint);

        // key right
        paint.setColor((directionBits & 4) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawRect(getPercent(getWidth(),66), getPercent(getHeight(),33), getWidth() - (paint.getStrokeWidth() + 5), getPercent(getHeight(),66), paint);

        // key down
        paint.setColor((directionBits & 8) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawRect(getPercent(getWidth(),33), getPercent(getHeight(),66), getPercent(getWidth(),66), getHeight() - (paint.getStrokeWidth() + 5), paint);

        // key left-up
        paint.setColor((directionBits & 1) > 0 && (directionBits & 2) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        // This line is lit only when both the left and up bits are set, which is the case for a
        // touch in the top-left cell.
        canvas.drawLine(5 + paint.getStrokeWidth(), getPercent(getHeight(),33), getPercent(getWidth(),33), 5 + paint.getStrokeWidth(), paint);

        // key up-right
        paint.setColor((directionBits & 2) > 0 && (directionBits & 4) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawLine(getPercent(getWidth(),66),  5 + paint.getStrokeWidth(), getWidth() - (5 + paint.getStrokeWidth()), getPercent(getHeight(),33), paint);

        // key right-down
        paint.setColor((directionBits & 4) > 0 && (directionBits & 8) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawLine(getWidth() - (5 + paint.getStrokeWidth()), getPercent(getHeight(),66), getPercent(getWidth(),66),  getHeight() - (5 + paint.getStrokeWidth()), paint);

        // key down-left
        paint.setColor((directionBits & 8) > 0 && (directionBits & 1) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawLine(getPercent(getWidth(),33),  getHeight() - (5 + paint.getStrokeWidth()),5 + paint.getStrokeWidth(), getPercent(getHeight(),66), paint);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The bits are rebuilt from zero on each event, so sliding from a corner to an
                // edge drops the bit that no longer matches. Example: a touch left of the
                // getPercent 33 line of the width and above the 33 line of the height gives 1 | 2
                // = 3 (up-left), while a touch in the centre cell gives 0.
                directionBits = 0;
                if (event.getX() < getPercent(getWidth(),33)) {
                    directionBits |= 1;
                }
                if (event.getX() > getPercent(getWidth(),66)) {
                    directionBits |= 4;
                }
                if (event.getY() > getPercent(getHeight(),66)) {
                    directionBits |= 8;
                }
                if (event.getY() < getPercent(getHeight(),33)) {
                    directionBits |= 2;
                }

                notifyDirection(directionBits);
                invalidate();

                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lifted pointer clears the whole pad, because the bits are not tracked per
                // pointer.
                directionBits = 0;
                notifyDirection(directionBits);
                invalidate();
                break;
        }

        // Every event is reported as handled.
        return true;
    }

    /**
     * Passes null state, null context and 0 to the superclass; being protected, it can only be
     * called from this package or from subclasses.
     */
    protected DigitalPadNew() {
        super(null, null, 0);
    }
}
