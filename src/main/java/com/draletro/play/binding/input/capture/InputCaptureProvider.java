/*
 * Routes captured pointer events from the activity's decor view to an EvdevListener. The
 * constructor registers a captured-pointer listener. enableCapture and disableCapture request and
 * release the capture, and destroy releases it and removes the listener. On versions before
 * Android 8 every method does nothing.
 */
package com.draletro.play.binding.input.capture;

import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.draletro.play.binding.input.evdev.EvdevListener;

/**
 * Captures the mouse pointer on the activity's window (Android 8 and later) and passes its
 * relative moves, buttons and wheel to the listener.
 */
public class InputCaptureProvider {
    private final View target;
    private final EvdevListener listener;

    InputCaptureProvider(Activity activity, EvdevListener listener) {
        this.target = activity.getWindow().getDecorView();
        this.listener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On older versions no listener is set, so enableCapture has nothing to deliver events
            // to.
            target.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent event) {
                    return handleCapturedEvent(event);
                }
            });
        }
    }

    public void enableCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            target.requestPointerCapture();
        }
    }

    public void disableCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            target.releasePointerCapture();
        }
    }

    public void destroy() {
        disableCapture();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            target.setOnCapturedPointerListener(null);
        }
    }

    private boolean handleCapturedEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_HOVER_MOVE:
                // Captured events carry the relative motion in x and y
                listener.mouseMove((int) event.getX(), (int) event.getY());
                return true;
            case MotionEvent.ACTION_SCROLL:
                // Only the vertical wheel is passed on, and the byte cast truncates it: 1.0 gives
                // 1 and 0.5 gives 0.
                listener.mouseScroll((byte) event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                return true;
            case MotionEvent.ACTION_BUTTON_PRESS:
            case MotionEvent.ACTION_BUTTON_RELEASE:
                int button = buttonId(event.getActionButton());
                // Returning false leaves unmapped buttons unconsumed, so they are not reported to
                // the listener.
                if (button == 0) {
                    return false;
                }
                listener.mouseButtonEvent(button, event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS);
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps buttons to the ids EvdevListener documents: primary 1, tertiary (middle) 2, secondary
     * (right) 3, back 4, forward 5, and 0 for anything else.
     */
    private static int buttonId(int actionButton) {
        switch (actionButton) {
            case MotionEvent.BUTTON_PRIMARY:
                return 1;
            case MotionEvent.BUTTON_TERTIARY:
                return 2;
            case MotionEvent.BUTTON_SECONDARY:
                return 3;
            case MotionEvent.BUTTON_BACK:
                return 4;
            case MotionEvent.BUTTON_FORWARD:
                return 5;
            default:
                return 0;
        }
    }
}
