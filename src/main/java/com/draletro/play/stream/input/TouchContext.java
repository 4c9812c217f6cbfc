package com.draletro.play.stream.input;

import android.app.Activity;
import android.os.SystemClock;

import com.limelight.lightstream.NvConnection;

/**
 * Turns one finger on the stream into mouse input. The first finger (index 0) drives the mouse:
 * directly (the cursor jumps under the finger, which presses the button while down) or, in
 * trackpad mode, relatively (moves push the cursor, a tap clicks). A tap of the second finger
 * right-clicks.
 */
public class TouchContext {
    private static final int TAP_MOVEMENT_THRESHOLD = 20;
    private static final int TAP_TIME_THRESHOLD = 250;
    private static final byte BUTTON_LEFT = 1;
    private static final byte BUTTON_RIGHT = 3;

    private final NvConnection conn;
    private final int actionIndex;
    private final int referenceWidth;
    private final int referenceHeight;
    private final int targetWidth;
    private final int targetHeight;

    private int lastTouchX;
    private int lastTouchY;
    private int originalTouchX;
    private int originalTouchY;
    private long originalTouchTime;
    private boolean cancelled;
    private boolean buttonDown;
    private boolean trackpadMode;
    private byte mouseButton = BUTTON_LEFT;

    /**
     * Moves are scaled from the target (video) area of targetWidth x targetHeight px to the
     * reference resolution.
     */
    public TouchContext(Activity activity, NvConnection conn, int actionIndex, int referenceWidth, int referenceHeight,
                        int targetWidth, int targetHeight, boolean fullScreen) {
        this.conn = conn;
        this.actionIndex = actionIndex;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public void setTrackpadMode(boolean trackpadMode) {
        this.trackpadMode = trackpadMode;
    }

    /** 0: touches left-click, 1: touches right-click. */
    public void setMouseFunction(int function) {
        mouseButton = function == 1 ? BUTTON_RIGHT : BUTTON_LEFT;
    }

    public void touchDownEvent(int x, int y) {
        originalTouchX = lastTouchX = x;
        originalTouchY = lastTouchY = y;
        originalTouchTime = SystemClock.uptimeMillis();
        cancelled = false;
        if (actionIndex == 0 && !trackpadMode) {
            moveTo(x, y);
            conn.sendMouseButtonDown(mouseButton);
            buttonDown = true;
        }
    }

    public void touchMoveEvent(int x, int y) {
        if (cancelled || actionIndex != 0) {
            return;
        }
        if (trackpadMode) {
            int dx = (x - lastTouchX) * referenceWidth / targetWidth;
            int dy = (y - lastTouchY) * referenceHeight / targetHeight;
            if (dx != 0 || dy != 0) {
                conn.sendMouseMove((short) dx, (short) dy);
            }
        } else {
            moveTo(x, y);
        }
        lastTouchX = x;
        lastTouchY = y;
    }

    public void touchUpEvent(int x, int y) {
        if (cancelled) {
            return;
        }
        if (buttonDown) {
            conn.sendMouseButtonUp(mouseButton);
            buttonDown = false;
        } else if (isTap(x, y)) {
            byte button = actionIndex == 0 ? mouseButton : BUTTON_RIGHT;
            conn.sendMouseButtonDown(button);
            conn.sendMouseButtonUp(button);
        }
    }

    public void cancelTouch() {
        cancelled = true;
        if (buttonDown) {
            conn.sendMouseButtonUp(mouseButton);
            buttonDown = false;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private boolean isTap(int x, int y) {
        return Math.abs(x - originalTouchX) <= TAP_MOVEMENT_THRESHOLD
                && Math.abs(y - originalTouchY) <= TAP_MOVEMENT_THRESHOLD
                && SystemClock.uptimeMillis() - originalTouchTime <= TAP_TIME_THRESHOLD;
    }

    /** Absolute position in 0..0xFFFF over the target area. */
    private void moveTo(int x, int y) {
        int cx = Math.max(0, Math.min(x, targetWidth));
        int cy = Math.max(0, Math.min(y, targetHeight));
        conn.sendMouseMoveAbsolute((short) (cx * 0xFFFF / targetWidth), (short) (cy * 0xFFFF / targetHeight));
    }
}
