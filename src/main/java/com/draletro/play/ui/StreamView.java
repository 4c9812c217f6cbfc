/*
 * A SurfaceView that can hold a chosen aspect ratio when measured, and that offers key events to
 * InputCallbacks before the input method sees them. setDesiredAspectRatio changes how later
 * measure passes size the view, and setInputCallbacks decides who gets the first chance at key
 * presses.
 */
package com.draletro.play.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceView;

public class StreamView extends SurfaceView{
    private double aspectRatio;
    private InputCallbacks inputCallbacks;

    public StreamView(Context context) {
        super(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN and ACTION_UP are offered to the callbacks; a callback returning true
        // consumes the event, otherwise it falls through to the normal pre-IME handling.
        if (inputCallbacks != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (inputCallbacks.handleKeyDown(event)) {
                    return true;
                }
            }
            else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (inputCallbacks.handleKeyUp(event)) {
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0, the default, keeps the normal SurfaceView measurement.
        if (aspectRatio == 0)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            int specAspectWidth;
            int specAspectHeight;

            // Fits the largest box of the ratio inside the spec sizes, ignoring the spec modes; at
            // 16:9 in 2400 by 1080 the width becomes about 1920 at height 1080, and in 1920 by
            // 1200 the height becomes about 1080.
            if (specWidth > (specHeight * aspectRatio)) {
                specAspectWidth = (int) (specHeight * aspectRatio);
                specAspectHeight = specHeight;
            } else {
                specAspectWidth = specWidth;
                specAspectHeight = (int) (specWidth / aspectRatio);
            }

            setMeasuredDimension(specAspectWidth, specAspectHeight);
        }
    }

    /**
     * Width divided by height, such as 16/9.0; it is used at the next measure pass, since this
     * setter does not request a layout itself.
     */
    public void setDesiredAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setInputCallbacks(InputCallbacks callbacks) {
        inputCallbacks = callbacks;
    }
}
