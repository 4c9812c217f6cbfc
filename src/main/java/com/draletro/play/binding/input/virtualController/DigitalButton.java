/*
 * Draws one virtual controller button in one of two ways, chosen by whether icon is -1. It is
 * either an icon drawable, optionally swapped for a highlight variant picked from buttonCode and
 * icon, or an outlined box with centred text. setIcon and setText change these inputs and request
 * a redraw.
 */
package com.draletro.play.binding.input.virtualController;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.draletro.play.R;

/**
 * This class represents a button on the virtual controller.
 */
public class DigitalButton extends VirtualControllerElement {
    private Paint paint = new Paint();

    private String text;
    private int icon;

    /**
     * Must be true, together with hasHighlight(), for onDraw to use the highlight drawable.
     */
    private boolean useHighlight;


    /**
     * True for buttonCode 1 and 4 through 11, or for the uia L2/R2 icons; only then does onDraw
     * use getDrawableId's result.
     */
    private boolean hasHighlight() {
        if ((this.buttonCode == 6) || (this.buttonCode == 7) ||
                (this.buttonCode == 8) || (this.buttonCode == 9) ||
                (this.buttonCode == 1) || (this.buttonCode == 1) ||
                (this.buttonCode == 4) || (this.buttonCode == 11) ||
                (this.buttonCode == 10) || (this.buttonCode == 5)) {
            return true;
        }

        if ((icon == R.drawable.controller_r2_uia) || (icon == R.drawable.controller_l2_uia)) {
            return true;
        }

        return false;
    }

    /**
     * The checks run in order, and later matches overwrite earlier ones, so the shoulder, start
     * and select icon checks win over buttonCode. Direction highlights are chosen only when
     * buttonCode is 1, and any case left unmatched keeps the A highlight.
     */
    private int getDrawableId() {
        int drawId = R.drawable.controller_a_highlight_uia;
        if (this.buttonCode == 7) {
            drawId = R.drawable.controller_b_highlight_uia;
        }
        if (this.buttonCode == 8) {
            drawId = R.drawable.controller_x_highlight_uia;
        }
        if (this.buttonCode == 9) {
            drawId = R.drawable.controller_y_highlight_uia;
        }

        //Dpad
        if (this.buttonCode == 1) {
            if (icon == R.drawable.controller_up_uia) {
                drawId = R.drawable.controller_up_highlight_uia;
            }
            if (icon == R.drawable.controller_down_uia) {
                drawId = R.drawable.controller_down_highlight_uia;
            }
            if (icon == R.drawable.controller_left_uia) {
                drawId = R.drawable.controller_left_highlight_uia;
            }
            if (icon == R.drawable.controller_right_uia) {
                drawId = R.drawable.controller_right_highlight_uia;
            }
            if (icon == R.drawable.controller_up_uib) {
                drawId = R.drawable.controller_up_highlight_uib;
            }
            if (icon == R.drawable.controller_down_uib) {
                drawId = R.drawable.controller_down_highlight_uib;
            }
            if (icon == R.drawable.controller_left_uib) {
                drawId = R.drawable.controller_left_highlight_uib;
            }
            if (icon == R.drawable.controller_right_uib) {
                drawId = R.drawable.controller_right_highlight_uib;
            }
        }

        if (icon == R.drawable.controller_l1_uia) {
            drawId = R.drawable.controller_l1_highlight_uia;
        }
        if (icon == R.drawable.controller_l2_uia) {
            drawId = R.drawable.controller_l2_highlight_uia;
        }
        if (icon == R.drawable.controller_r1_uia) {
            drawId = R.drawable.controller_r1_highlight_uia;
        }
        if (icon == R.drawable.controller_r2_uia) {
            drawId = R.drawable.controller_r2_highlight_uia;
        }
        if (icon == R.drawable.controller_start_uia) {
            drawId = R.drawable.controller_start_highlight_uia;
        }
        if (icon == R.drawable.controller_select_uia) {
            drawId = R.drawable.controller_select_highlight_uia;
        }
        return drawId;
    }

    @Override
    protected void onDraw(Canvas canvas, int alpha) {
        int width = getWidth();
        int height = getHeight();

        // Clear the canvas
        canvas.drawColor(0);

        // Text size and the text position scale with the view size through getPercent.
        paint.setTextSize(getPercent(getWidth(), 30));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(getDefaultStrokeWidth());
        paint.setColor(isPressed() ? pressedColor : getDefaultColor());
        paint.setStyle(Paint.Style.STROKE);

        if (icon != -1) {
            Drawable drawable = getResources().getDrawable(icon);
            int drawableId = getDrawableId();
            // Code 11 and the select icon are inset 5 px either way; other highlights spill 5 px
            // past each edge and plain icons sit 17 px in. Example: a 100 px button draws a
            // highlight from -5 to 105 and a plain icon from 17 to 83.
            if (useHighlight && hasHighlight()) {
                drawable = getResources().getDrawable(drawableId);
                if ((this.buttonCode == 11) || (icon == R.drawable.controller_select_uia)) {
                    drawable.setBounds(5, 5, getWidth() - 5, getHeight() - 5);
                } else {
                    drawable.setBounds(-5, -5, getWidth() + 5, getHeight() + 5);
                }
            } else {
                if ((this.buttonCode == 11) || (icon == R.drawable.controller_select_uia)) {
                    drawable.setBounds(5, 5, getWidth() - 5, getHeight() - 5);
                } else {
                    drawable.setBounds(17, 17, getWidth() - 17, getHeight() - 17);
                }
            }
            drawable.setAlpha(alpha);
            drawable.draw(canvas);

        } else {
            // The outline is inset by the stroke width so the stroke stays inside the view; it is
            // drawn before setAlpha, so alpha affects only the text.
            canvas.drawRect(paint.getStrokeWidth(), paint.getStrokeWidth(),
                    width - paint.getStrokeWidth(),
                    height - paint.getStrokeWidth(),
                    paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(getDefaultStrokeWidth()/2);
            paint.setAlpha(alpha);
            // With centre alignment, x at half the width centres the text, and y at 63% of the
            // height is its baseline.
            canvas.drawText(text, getPercent(getWidth(), 50), getPercent(getHeight(), 63), paint);
        }
    }


    /**
     * Both setters call invalidate so that the next onDraw picks up the change.
     */
    public void setIcon(int icon) {
        this.icon = icon;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
