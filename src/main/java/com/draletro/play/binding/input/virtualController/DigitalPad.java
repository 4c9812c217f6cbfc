/*
 * Draws an eight-way direction pad whose segments light up from directionBits, with 1 for left, 2
 * for up, 4 for right and 8 for down. Each arm is a stroked rectangle lit by its own bit, and each
 * diagonal is a line lit only when both neighbouring bits are set. Drawing runs through the
 * drawPad hook of VirtualControllerElement, and highlightColor and the default colour come from
 * that superclass.
 */
package com.draletro.play.binding.input.virtualController;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

/**
 * A digital 8-way pad control.
 */
public class DigitalPad extends VirtualControllerElement {
    /**
     * The paint object.
     */
    private Paint paint = new Paint();

    /**
     * Direction bits.
     */
    int directionBits;

    /**
     * Style, colour and alpha are set again before every shape, because each segment can switch
     * between the highlight and default colours.
     */
    @Override
    protected void drawPad(Canvas canvas, int alpha) {
        canvas.drawColor(Color.TRANSPARENT);
        paint.setTextSize(getPercent(getCorrectWidth(), 20));
        paint.setTextAlign(Align.CENTER);
        paint.setStrokeWidth(getDefaultStrokeWidth());

        //if the directionBits is zero,then draw static pad
        if (directionBits == 0) {
            // The small centre square is drawn only when no bit is set, marking the pad as idle.
            paint.setStyle(Style.STROKE);
            paint.setColor(getDefaultColor());
            paint.setAlpha(alpha);
            canvas.drawRect(getPercent(getWidth(), 36), getPercent(getHeight(), 36), getPercent(getWidth(), 63), getPercent(getHeight(), 63), paint);
        }

        // key left
        paint.setColor((directionBits & 1) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        // Outer edges are inset by 5 plus the stroke width; inner edges sit on the getPercent 33
        // and 66 lines, which split the pad into a 3x3 grid with the arms in the edge cells.
        canvas.drawRect(5 + paint.getStrokeWidth(), getPercent(getHeight(), 33), getPercent(getWidth(), 33), getPercent(getHeight(), 66), paint);

        // key up
        paint.setColor((directionBits & 2) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawRect(getPercent(getWidth(), 33), 5 + paint.getStrokeWidth(), getPercent(getWidth(), 66), getPercent(getHeight(), 33), paint);

        // key right
        paint.setColor((directionBits & 4) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        // The right and down arms measure their far edge back from getWidth and getHeight by the
        // same 5 plus stroke inset.
        canvas.drawRect(getPercent(getWidth(), 66), getPercent(getHeight(), 33), getWidth() - (paint.getStrokeWidth() + 5), getPercent(getHeight(), 66), paint);

        // key down
        paint.setColor((directionBits & 8) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawRect(getPercent(getWidth(), 33), getPercent(getHeight(), 66), getPercent(getWidth(), 66), getHeight() - (paint.getStrokeWidth() + 5), paint);

        // key left-up
        paint.setColor((directionBits & 1) > 0 && (directionBits & 2) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        // Each diagonal line joins the ends of two neighbouring arms; for example, bits 3 (left
        // and up) light the left and up rectangles and this line, while bit 1 alone leaves the
        // line in the default colour.
        canvas.drawLine(5 + paint.getStrokeWidth(), getPercent(getHeight(), 33), getPercent(getWidth(), 33), 5 + paint.getStrokeWidth(), paint);

        // key up-right
        paint.setColor((directionBits & 2) > 0 && (directionBits & 4) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawLine(getPercent(getWidth(), 66), 5 + paint.getStrokeWidth(), getWidth() - (5 + paint.getStrokeWidth()), getPercent(getHeight(), 33), paint);

        // key right-down
        paint.setColor((directionBits & 4) > 0 && (directionBits & 8) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawLine(getWidth() - (5 + paint.getStrokeWidth()), getPercent(getHeight(), 66), getPercent(getWidth(), 66), getHeight() - (5 + paint.getStrokeWidth()), paint);

        // key down-left
        paint.setColor((directionBits & 8) > 0 && (directionBits & 1) > 0 ? highlightColor : getDefaultColor());
        paint.setStyle(Style.STROKE);
        paint.setAlpha(alpha);
        canvas.drawLine(getPercent(getWidth(), 33), getHeight() - (5 + paint.getStrokeWidth()), 5 + paint.getStrokeWidth(), getPercent(getHeight(), 66), paint);
    }
}
