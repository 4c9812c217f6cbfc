/*
 * Turns touches on a round on-screen stick into scaled offset, press, double-tap and release
 * callbacks for every registered StickListener, and draws a knob image that follows the finger.
 * handleTouch measures the touch from the view centre and caps or rejects it against the limit
 * radius. It then updates press and tap state, and either calls updateStickPosition, which turns
 * the polar values back into a knob position and a move callback, or reports a release with a zero
 * move. The radii it uses are set in onSizeChanged, and onElementDraw reads the state and knob
 * centre that touches leave behind. In edit mode, touches and the key callbacks move the view
 * instead.
 */
package com.draletro.play.binding.input.virtualController;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Round virtual stick that reports the touch offset from the view centre to registered
 * StickListeners. In edit mode, touches go to dragListener instead.
 */
public class AnalogStickNew extends VirtualControllerElementNew
        implements KeyStateListener {

    /**
     * Radius of the view's circle; outerRadius minus edgeInset is the limit radius that caps
     * touches and scales the move output.
     */
    private float outerRadius = 0;
    private float edgeInset = 0;
    /**
     * Offset within which a fresh press reports no movement during its first 150 ms.
     */
    private float deadZoneRadius = 0;
    private float deltaX = 0;
    private float deltaY = 0;
    /**
     * Polar form of the last touch offset; distance is cut down to the limit radius while the
     * stick is pressed.
     */
    private double distance = 0;
    private double angle = 0;
    /**
     * Where the knob image is drawn while the stick is moved, in view coordinates.
     */
    private float stickCenterX = 0;
    private float stickCenterY = 0;
    private final Paint paint = new Paint();
    private StickState state = StickState.NO_MOVEMENT;
    private TapMode tapMode = TapMode.SINGLE;
    private List<StickListener> stickListenerSet = new ArrayList<>();
    /**
     * Time of the latest down event, used both for the 350 ms double-tap window and the 150 ms
     * dead-zone grace.
     */
    private long lastTapTime = 0;

    private String background = null;
    private String rockerBgImg = null;
    private String rockerImg = null;

    public AnalogStickNew(ControllerState controller, Context context, int elementId,
                          String background, String rockerImg, int stickType) {
        super(controller, context, elementId);
        this.background = background;
        this.rockerImg = rockerImg;
        this.context = context;
        stickCenterX = getWidth() / 2;
        stickCenterY = getHeight() / 2;
    }

    /**
     * Returns the offset's direction in radians, measured from straight up (negative screen y) and
     * growing toward the left: 0 up, PI/2 left, PI down, 3PI/2 right. The axis cases are handled
     * first so the atan divisions never divide by zero, and a zero offset yields 0. Example: x =
     * -10, y = -10 gives atan(1) = PI/4, up-left.
     */
    private static double computeAngle(float x, float y) {
        if (x == 0) {
            if (y > 0) {
                return Math.PI;
            } else {
                return 0;
            }
        }
        if (y == 0) {
            if (x > 0) {
                return 3 * Math.PI / 2;
            } else if (x < 0) {
                return Math.PI / 2;
            }
        }
        if (x > 0) {
            if (y < 0) {
                return 3 * Math.PI / 2 + Math.atan(-y / x);
            } else {
                return Math.PI + Math.atan(x / y);
            }
        } else {
            if (y > 0) {
                return Math.PI / 2 + Math.atan(y / -x);
            } else {
                return Math.atan(-x / -y);
            }
        }
    }

    private static double computeDistance(float x, float y) {
        return Math.sqrt(x * x + y * y);
    }

    private void notifyPressed() {
        for (StickListener stickListener : stickListenerSet) {
            stickListener.onPressed();
        }
    }

    private void notifyMoved(float x, float y) {
        for (StickListener stickListener : stickListenerSet) {
            stickListener.onMoved(x, y);
        }
    }

    private void notifyDoubleTapped() {
        for (StickListener stickListener : stickListenerSet) {
            stickListener.onDoubleTapped();
        }
    }

    private void notifyReleased() {
        for (StickListener stickListener : stickListenerSet) {
            stickListener.onReleased();
        }
    }

    /**
     * Rebuilds the offset from distance and angle, so a capped distance moves the knob only as far
     * as the limit circle. deltaX here is distance·sin(angle) and deltaY is distance·cos(angle),
     * both positive toward left and up, and these locals hide the fields of the same name.
     */
    private void updateStickPosition() {
        float outerLimit = outerRadius - edgeInset;
        float deltaY = (float) (distance * Math.sin((Math.PI / 2) - angle));
        float deltaX = (float) (distance * Math.cos((Math.PI / 2) - angle));
        stickCenterX = getWidth() / 2 - deltaX;
        stickCenterY = getHeight() / 2 - deltaY;

        // A press counts as active once it has already been active, has lasted over 150 ms, or has
        // left the dead zone; until then, small jitter after a tap sends no move.
        if (state == StickState.MOVED_ACTIVE ||
                (System.currentTimeMillis() - lastTapTime > 150) ||
                (distance > deadZoneRadius)) {
            state = StickState.MOVED_ACTIVE;
        } else {
            state = StickState.MOVED_IN_DEAD_ZONE;
        }

        if (state == StickState.MOVED_ACTIVE) {
            // Flips x so that right and up are positive, and divides by the limit radius. Example:
            // limit 65 and a touch 40 px right of centre give angle 3PI/2 and deltaX -40, so x =
            // 40/65 ≈ 0.62 and y ≈ 0.
            notifyMoved(-deltaX / outerLimit, deltaY / outerLimit);
        }
    }

    @Override
    public void onKeyDown(int cx, int cy) {
        // Shifts the view by (cx, cy) through its top-left margins, which requires
        // MarginLayoutParams, then reports the new corner to dragListener.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        layoutParams.setMargins(getLeft() + cx, getTop() + cy, 0, 0);
        this.setLayoutParams(layoutParams);
        dragListener.notifyMove(this,  getLeft() + cx, getTop() + cy);
    }

    private enum StickState {
        NO_MOVEMENT, MOVED_IN_DEAD_ZONE, MOVED_ACTIVE
    }

    private enum TapMode {
        SINGLE, DOUBLE
    }

    public void addListener(StickListener l) {

        stickListenerSet.add(l);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Captured before the switch changes tapMode, so only a tap that follows a single tap can
        // become a double tap.
        TapMode startingTapMode = tapMode;

        if (!isEditing()) {
            // Offset of the touch from the view centre, positive to the right and down.
            deltaX = -(getWidth() / 2 - event.getX());
            deltaY = -(getHeight() / 2 - event.getY());
            distance = computeDistance(deltaX, deltaY);
            angle = computeAngle(deltaX, deltaY);

            // If this not an "up" event and we're out of range, ignore the event if it's outside
            // of the circle. Otherwise, cap it to the edge of the circle
            boolean isUpEvent = event.getActionMasked() == MotionEvent.ACTION_UP ||
                    event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
            if (!isUpEvent && distance > outerRadius - edgeInset) {
                // A down event arrives while the stick is not yet pressed, so a touch that starts
                // beyond the limit radius is rejected; a finger that slides out while pressed is
                // held at the edge.
                if (isPressed()) {
                    // Snap to the edge
                    distance = outerRadius - edgeInset;
                    // Stay in a pressed state
                } else {
                    // Out of range but not pressed, ignore this event
                    return false;
                }
            }
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                if (isEditing()) {
                    dragListener.onTouch(this, event);
                } else {
                    state = StickState.MOVED_IN_DEAD_ZONE;

                    // Example: downs at 0, 200 and 400 ms give pressed, double-tapped, then
                    // pressed again, because the third one starts from DOUBLE mode.
                    if (startingTapMode == TapMode.SINGLE && lastTapTime + 350 > System.currentTimeMillis()) {
                        // If we were single tapped before and that tap
                        // occurred within the timeout window, enter double tap mode
                        tapMode = TapMode.DOUBLE;
                        notifyDoubleTapped();
                    } else {
                        // Reset back to a single tap
                        tapMode = TapMode.SINGLE;
                        notifyPressed();
                    }

                    lastTapTime = System.currentTimeMillis();
                    setPressed(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (isEditing()) {
                    dragListener.onTouch(this, event);
                } else {
                    setPressed(false);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isEditing()) {
                    dragListener.onTouch(this, event);
                }
                break;
        }

        // In edit mode the stick state and the listeners are left untouched.
        if (isEditing()) {
            return true;
        }

        if (isPressed()) {
            updateStickPosition();
        } else {
            // Any non-edit event that leaves the stick unpressed, such as an up, sends a release
            // followed by a centred move.
            state = StickState.NO_MOVEMENT;

            notifyReleased();
            notifyMoved(0, 0);
        }

        // Redraw
        invalidate();

        return true;
    }

    @Override
    public void onKeyUp(int cx, int cy) {
        this.layout(getLeft() + cx, getTop() + cy, getRight() + cx, getBottom() + cy);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // The three radii come from half of getCorrectWidth() through getPercent with 100, 30 and
        // 35; handleTouch and updateStickPosition read them.
        outerRadius = getPercent(getCorrectWidth()/2, 100);
        deadZoneRadius = getPercent(getCorrectWidth()/2, 30);
        edgeInset = getPercent(getCorrectWidth()/2, 35);

        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }

    @Override
    protected void onElementDraw(Canvas canvas, int alpha) {

        // Clear the canvas
        canvas.drawColor(0);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getDefaultStrokeWidth());
        if (isPressed() && tapMode != TapMode.SINGLE) {
            paint.setColor(pressedColor);
        } else {
            paint.setColor(getDefaultColor());
        }
        paint.setAlpha(alpha);

        // Images are looked up by resource name on every draw; a null or empty name, or one that
        // isInvalidImageName flags, skips that image.
        Drawable bg = null;
        Drawable stick = null;
        if (background != null && background.length() > 0 && !isInvalidImageName(background)) {
            int resId = context.getResources().getIdentifier(background, "drawable", context.getPackageName());
            bg = context.getResources().getDrawable(resId);
        }

        // The stick background is looked up but not drawn
        if (rockerBgImg != null && rockerBgImg.length() > 0 && !isInvalidImageName(rockerBgImg)) {
            int resId = context.getResources().getIdentifier(rockerBgImg, "drawable", context.getPackageName());
            context.getResources().getDrawable(resId);
        }

        if (rockerImg != null && rockerImg.length() > 0 && !isInvalidImageName(rockerImg)) {
            int resId = context.getResources().getIdentifier(rockerImg, "drawable", context.getPackageName());
            stick = context.getResources().getDrawable(resId);
        }

        if (bg != null) {
            bg.setBounds(0, 0, getWidth(), getHeight());
            bg.setAlpha(alpha);
            bg.draw(canvas);
        }

        int width = getWidth();
        int height = getHeight();

        paint.setColor(getDefaultColor());
        paint.setAlpha(alpha);

        switch (state) {
            case NO_MOVEMENT:
                paint.setColor(getDefaultColor());
                paint.setAlpha(alpha);
                if (stick != null) {
                    // The knob is drawn at half its intrinsic width and half its minimum height;
                    // when idle it is centred in the view.
                    int w = stick.getIntrinsicWidth() / 2;
                    int h = stick.getMinimumHeight() / 2;
                    stick.setAlpha(alpha);
                    stick.setBounds((width / 2) -(w / 2), (height / 2) - (h / 2),
                            width / 2 + w / 2, height / 2 + h / 2);
                }
                break;
            case MOVED_IN_DEAD_ZONE:
            case MOVED_ACTIVE:
                paint.setColor(pressedColor);
                paint.setAlpha(alpha);
                if (stick != null) {
                    int w = stick.getIntrinsicWidth() / 2;
                    int h = stick.getMinimumHeight() / 2;
                    // Example: a 120 px wide image gives w = 60, so the knob spans stickCenterX -
                    // 30 to stickCenterX + 30.
                    int left = (int) stickCenterX - w / 2;
                    int top = (int) stickCenterY - h / 2;
                    stick.setBounds(left, top,left + w, top + h);
                }
                break;
        }
        if (stick != null) {
            stick.draw(canvas);
        }
    }

    /**
     * Callbacks are fired in registration order; onMoved gets the offset scaled by the limit
     * radius, with right and up positive.
     */
    public interface StickListener {
        void onPressed();

        void onMoved(float x, float y);

        void onDoubleTapped();

        void onReleased();
    }
}
