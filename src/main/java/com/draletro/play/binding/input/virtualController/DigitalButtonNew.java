/*
 * Draws a pressable on-screen button and turns touches into press, hold and release callbacks for
 * its HoldListeners. A touch down starts a java.util.Timer that fires onHold after holdDelay
 * unless the release cancels it first. Move and release points are converted to parent coordinates
 * and passed to every other DigitalButtonNew in elements. Through syncPressState, buttons that
 * share a group follow one finger as it slides between them, and pressedBy records which button's
 * touch is holding this one. In editing mode touches go to dragListener instead, and a release
 * that barely moved counts as a tap for editListener.
 */
package com.draletro.play.binding.input.virtualController;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An on-screen button control.
 */
public class DigitalButtonNew extends VirtualControllerElementNew implements KeyStateListener {
    /**
     * Buttons only mirror each other's presses when this value matches; the constructor sets it
     * from the buttonImage argument.
     */
    private int group;

    /**
     * Listeners are called in list order: onPress when the timer starts, onRelease when it stops,
     * and onHold from the timer's own background thread rather than the UI thread.
     */
    private List<DigitalButtonNew.HoldListener> listeners = new ArrayList<>();
    private String text = "";

    private String imageName = null;
    private String pressedImageName = null;
    private String overlayImageName = null;

    /**
     * Holds the view's position in its parent at touch down; on release it is compared with the
     * current position to tell a tap from a drag while editing.
     */
    private float downX;
    private float downY;

    private EditListener editListener;

    /**
     * The hold-delay for the timer in milliseconds.
     */
    private long holdDelay = 3000L;

    /**
     * The timer.
     */
    private Timer timer = null;

    /**
     * Kept beside timer so that stopHoldTimer can cancel the pending task as well as the timer.
     */
    private DigitalButtonNew.HoldTimerTask timerTask = null;

    /**
     * Reused across draws; onElementDraw resets its size, alignment, stroke, colour and style on
     * each call.
     */
    private final Paint paint = new Paint();

    /**
     * Construct the on-screen button control.
     *
     * @param context  the host context
     */

    public DigitalButtonNew(ControllerState state, int text, int buttonImage, Context context, int keyCode) {
        // buttonImage becomes the group checked by syncPressState, and the context is kept for the
        // resource lookups in onElementDraw.
        super(state,context,text);
        this.group = buttonImage;
        this.context = context;
    }

    /**
     * Holds the button whose touch pressed this one through syncPressState; it is null when the
     * press came from this button's own touch, because handleTouch clears it on down.
     */
    private DigitalButtonNew pressedBy = null;
    private boolean pressed = false;

    /**
     * Passes the point, in parent coordinates, to every other DigitalButtonNew; each one ignores
     * it unless its group matches this button's group.
     */
    private void notifyOthers(float x, float y) {
        // Notify others of X/Y coordinates
        for (VirtualControllerElementNew vcen : elements.getElements()) {
            if (vcen != this && (vcen instanceof DigitalButtonNew)) {
                DigitalButtonNew db = (DigitalButtonNew) vcen;
                db.syncPressState(x, y, this);
            }
        }
    }

    /**
     * Any earlier timer is cancelled before scheduling, so at most one hold is pending; a
     * cancelled java.util.Timer accepts no new tasks, which is why a fresh one is created each
     * time.
     */
    private void startHoldTimer() {
        for (DigitalButtonNew.HoldListener listener : listeners) {
            listener.onPress();
        }

        // Start the timer
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new DigitalButtonNew.HoldTimerTask();
        timer.schedule(timerTask, holdDelay);
    }

    /**
     * Runs on the Timer's thread, not the UI thread.
     */
    private void onHoldTimeout() {
        for (DigitalButtonNew.HoldListener listener : listeners) {
            listener.onHold();
        }
    }

    /**
     * Stop the hold timer.
     */
    private void stopHoldTimer() {
        for (DigitalButtonNew.HoldListener listener : listeners) {
            listener.onRelease();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Shifts the view by (x, y) by setting its top-left margins, then reports the new position to
     * dragListener.
     */
    @Override
    public void onKeyDown(int x, int y) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.setMargins(getLeft() + x, getTop() + y, 0, 0);
        setLayoutParams(params);
        dragListener.notifyMove(this,getLeft() + x, getTop() + y);
    }

    @Override
    protected void onElementDraw(Canvas canvas, int alpha) {
        canvas.drawColor(Color.TRANSPARENT);
        paint.setTextSize(getPercent(getWidth(), 25));
        paint.setTextAlign(Align.CENTER);
        paint.setStrokeWidth(getDefaultStrokeWidth());

        paint.setColor(getDefaultColor());

        paint.setStyle(Style.FILL);
        Drawable normalImage=null,pressedImage=null,overlayImage = null;

        // Drawables are looked up by resource name on every draw; a name that is null, empty or
        // rejected by isInvalidImageName leaves its drawable null.
        if (imageName != null && imageName.length() > 0) {
            if(!isInvalidImageName(this.imageName)){
                int btnImageResId = context.getResources().getIdentifier(this.imageName, "drawable", context.getPackageName());
                normalImage=context.getResources().getDrawable(btnImageResId);
            }
        }
        if (pressedImageName != null && this.pressedImageName.length() > 0) {
            if(!isInvalidImageName(this.pressedImageName)){
                int btnPressedImageResId = context.getResources().getIdentifier(this.pressedImageName, "drawable", context.getPackageName());
                pressedImage = context.getResources().getDrawable(btnPressedImageResId);
            }
        }

        if (overlayImageName != null && this.overlayImageName.length() > 0) {
            if(!isInvalidImageName(this.overlayImageName)){
                int btnOverlayImageResId = context.getResources().getIdentifier(this.overlayImageName, "drawable", context.getPackageName());
                overlayImage = context.getResources().getDrawable(btnOverlayImageResId);
            }
        }

        // When the current state has no image, the button falls back to a stroked outline with
        // text; for example, a pressed button that has only imageName set draws the outline.
        Drawable backgroundImage = isPressed() ? pressedImage : normalImage;
        if (backgroundImage != null) {
                backgroundImage.setAlpha(alpha);
                backgroundImage.setBounds(0, 0, getWidth(), getHeight());
                backgroundImage.draw(canvas);

            // An image with no text shows the centred overlay and returns before any text is
            // drawn; when there is text, the overlay is skipped and the text is drawn over the
            // image.
            if (text == null || text.length() <= 0) {
                if (overlayImage != null) {
                    int btnOverlayWidth = overlayImage.getIntrinsicWidth();
                    int btnOverlayHeight = overlayImage.getIntrinsicHeight();
                    // Centers the overlay at its intrinsic size; e.g. a 100x80 view and a 40x40 px
                    // overlay give bounds (30, 20, 70, 60).
                    overlayImage.setBounds(getWidth() / 2 - btnOverlayWidth / 2,
                            getHeight() / 2 - btnOverlayHeight / 2,
                            getWidth() / 2 + btnOverlayWidth / 2,
                            getHeight() / 2 + btnOverlayHeight / 2);
                    overlayImage.draw(canvas);
                }
                return;
            }

        } else {
            // The outline is inset by the stroke width so the stroke stays inside the view; the
            // text drawn afterwards uses fill-and-stroke at half the default width.
            paint.setStyle(Style.STROKE);
            canvas.drawRect(paint.getStrokeWidth(), paint.getStrokeWidth(), getWidth() - paint.getStrokeWidth(), getHeight() - paint.getStrokeWidth(), paint);
            paint.setStyle(Style.FILL_AND_STROKE);
            paint.setStrokeWidth(getDefaultStrokeWidth() / 2);
        }
        paint.setAlpha(alpha);
        // With centre alignment, the text is placed at the getPercent 50 point of the width, using
        // the getPercent 63 point of the height as its baseline.
        canvas.drawText(text, getPercent(getWidth(), 50), getPercent(getHeight(), 63), paint);
    }

    public void addListener(HoldListener listener) {
        listeners.add(listener);
    }

    /**
     * Set the normal, pressed and overlay image names.
     */
    public void setImages(String imageName, String pressedImageName, String overlayImageName) {
        this.imageName = imageName;
        this.pressedImageName = pressedImageName;
        this.overlayImageName = overlayImageName;
        invalidate();
    }

    /**
     * Sync the pressed state with a button of the same group touched at the given point.
     *
     * @param source the button that was touched
     * @return if the pressed state was changed
     */
    public boolean syncPressState(float x, float y, DigitalButtonNew source) {
        // Buttons in other groups never change here and report false.
        if (source.group != group) {
            return false;
        }
        boolean oldPressed = isPressed();

        // This reads as (pressedBy is set and differs from source) or (point is outside). Example:
        // A's touch pressed B, then A's finger leaves B, so containsPoint fails and source equals
        // pressedBy, and B releases. If C reports the same point instead, B stays pressed.
        if (pressedBy != null && source != pressedBy || !containsPoint(x, y)) {
            if (source == pressedBy) {
                setPressed(false);
            }
        } else if (isPressed() != source.isPressed()) {
            setPressed(source.isPressed());
        }

        // Only an actual change records the owner and fires the hold listeners, so repeated move
        // events over the same button do nothing.
        if (oldPressed != isPressed()) {
            if (isPressed()) {
                pressedBy = source;
                startHoldTimer();
            } else {
                pressedBy = null;
                stopHoldTimer();
            }

            invalidate();
            return true;
        }

        return false;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Event coordinates are relative to this view; adding getX and getY puts them in the
        // parent's space, which is the space containsPoint checks.
        float x = getX() + event.getX();
        float y = getY() + event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                downX = getX();
                downY = getY();
                // A direct touch takes ownership of the press, so a later release reported by an
                // earlier presser no longer frees this button.
                pressedBy = null;
                if (isEditing()) {
                    dragListener.onTouch(this, event);
                }
                setPressed(true);
                // In edit-handle mode, onPress and the hold timer are skipped here, and the
                // release branch skips onRelease in the same way.
                if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                    startHoldTimer();
                }
                invalidate();
                pressed = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEditing() && editListener != null) {
                    // A move of less than 5 px on both axes between down and up counts as a tap
                    // that opens editing; for example, a 3 px drift on both axes still fires
                    // onEdit, but 6 px on one axis does not.
                    if (Math.abs(getX() - downX) < 5 && Math.abs(getY() - downY) < 5) {
                        editListener.onEdit();
                    }
                }
                setPressed(false);
                if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                    stopHoldTimer();
                }
                if (isEditing()) {
                    dragListener.onTouch(this, event);
                }
                // This lets same-group buttons that this one pressed by sliding release as well.
                notifyOthers(x, y);
                invalidate();
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEditing()) {
                    dragListener.onTouch(this, event);
                } else {
                    // Outside editing, each move lets other group buttons press or release as the
                    // finger passes over them.
                    notifyOthers(x, y);
                }
                break;
        }
        // Every event is reported as handled, including actions that no case matches.
        return true;
    }

    @Override
    public void onKeyUp(int x, int y) {
        // Unlike onKeyDown, this moves the view by calling layout() with shifted edges and leaves
        // its layout params unchanged.
        layout(getLeft() + x, getTop() + y,
                getRight() + x, getBottom() + y);

    }

    /**
     * Comparisons are strict, so a point exactly on an edge counts as outside; the coordinates are
     * in the parent's space.
     */
    boolean containsPoint(float x, float y) {
        return (getX() < x && getX() + getWidth() > x) &&
                (getY() < y && getY() + getHeight() > y);
    }

    public String getText() {
        return text;
    }

    private class HoldTimerTask extends TimerTask {
        @Override
        public void run() {
            onHoldTimeout();
        }
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public interface HoldListener {
        /**
         * Called when the button is being pressed.
         */
        void onPress();

        /**
         * Called when the timer has elapsed.
         */
        void onHold();

        /**
         * Called when the button is being released from a press.
         */
        void onRelease();
    }

}
