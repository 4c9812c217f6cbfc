/*
 * A virtual on-screen button drawn from named drawable resources or, when no image resolves, from
 * a stroked rectangle with a text label. Touches are forwarded to the inherited drag listener
 * while editing, and a press outside edit-handle mode starts a timed hold whose start and end are
 * reported to registered listeners. The image, text and selected-background setters each trigger a
 * redraw. The command code is only stored and read back through getCmd and setCmd.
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

import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Touches reach dragListener only when isEditing() allows. A press outside edit-handle mode also
 * calls every listener's onStart, then calls onEnd once after holdDelay (3000 ms).
 */
public class MouseButton extends VirtualControllerElementNew {
    private List<MouseButton.MouseButtonListener> listeners = new ArrayList();
    private int cmd;
    private String text = "";
    private String normalImageName = null;
    private String selectedImageName = null;
    private String overlayImageName = null;
    private long holdDelay = 3000L;
    private Timer holdTimer = null;
    private MouseButton.HoldTask holdTask = null;
    private final Paint paint = new Paint();
    private boolean bgSelected = false;

    @Override
    public boolean handleTouch(MotionEvent event) {
        float eventX = event.getX() - (float)this.getX();
        float eventY = event.getY() - (float)this.getY();
        // The raw codes are MotionEvent actions: 0 and 5 are primary and pointer down, 1, 3 and 6
        // are up, cancel and pointer up, and 2 is move. Any other action skips every branch but is
        // still consumed.
        switch (event.getActionMasked()) {
            case 0:
            case 5:
                if (this.isEditing()) {
                    this.dragListener.onTouch(this, event);
                }

                // This check does not depend on isEditing, so a single press can both feed the
                // drag listener and start a hold.
                if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                    this.startHoldTimer();
                }
                break;
            case 1:
            case 3:
            case 6:
                if (this.isEditing()) {
                    this.dragListener.onTouch(this, event);
                }
                break;
            case 2:
                if (this.isEditing()) {
                    this.dragListener.onTouch(this, event);
                }
                break;
        }

        // Returning true for every action keeps the rest of the gesture coming to this element.
        return true;
    }

    /**
     * The context is kept because onElementDraw resolves drawable names through its resources.
     */
    public MouseButton(ControllerState state, int index, int cmd, Context context, int defaultAlpha) {
        super(state, context, index);
        this.context = context;
        this.cmd = cmd;
    }

    /**
     * Each press schedules a new task on one shared Timer. onEnd runs on that timer's background
     * thread after holdDelay, and the up branch does not stop it.
     */
    private void startHoldTimer() {
        for (MouseButton.MouseButtonListener listener : this.listeners) {
            listener.onStart();
        }

        if (this.holdTimer == null) {
            this.holdTimer = new Timer();
        }
        // Overwriting holdTask drops the reference to any earlier task without cancelling it, so
        // two presses within holdDelay produce two onEnd calls.
        this.holdTask = new MouseButton.HoldTask();
        this.holdTimer.schedule(this.holdTask, this.holdDelay);
    }

    private void notifyHoldEnded() {
        for (MouseButton.MouseButtonListener listener : this.listeners) {
            listener.onEnd();
        }

    }

    @Override
    protected void onElementDraw(Canvas canvas, int alpha) {
        canvas.drawColor(Color.TRANSPARENT);
        this.paint.setTextSize(this.getPercent((float)this.getWidth(), 25.0F));
        this.paint.setTextAlign(Align.CENTER);
        this.paint.setStrokeWidth((float)this.getDefaultStrokeWidth());
        this.paint.setColor(this.getDefaultColor());
        this.paint.setStyle(Style.FILL);
        Drawable normalImage = null;
        Drawable selectedImage = null;
        Drawable overlayImage = null;
        if (this.normalImageName != null && this.normalImageName.length() > 0 && !this.isInvalidImageName(this.normalImageName)) {
            int resourceId = this.context.getResources().getIdentifier(this.normalImageName, "drawable", this.context.getPackageName());
            normalImage = this.context.getResources().getDrawable(resourceId);
        }

        if (this.selectedImageName != null && this.selectedImageName.length() > 0 && !this.isInvalidImageName(this.selectedImageName)) {
            int resourceId = this.context.getResources().getIdentifier(this.selectedImageName, "drawable", this.context.getPackageName());
            selectedImage = this.context.getResources().getDrawable(resourceId);
        }

        if (this.overlayImageName != null && this.overlayImageName.length() > 0 && !this.isInvalidImageName(this.overlayImageName)) {
            int resourceId = this.context.getResources().getIdentifier(this.overlayImageName, "drawable", this.context.getPackageName());
            overlayImage = this.context.getResources().getDrawable(resourceId);
        }

        // The selected drawable replaces the normal one even when it is null, and a null result
        // falls through to the rectangle branch below.
        if (this.bgSelected) {
            normalImage = selectedImage;
        }

        // With an image present, the label takes priority: the overlay is drawn only when text is
        // null or empty.
        if (normalImage != null) {
            normalImage.setAlpha(alpha);
            normalImage.setBounds(0, 0, this.getWidth(), this.getHeight());
            normalImage.draw(canvas);
            if (this.text != null && this.text.length() > 0) {
                this.paint.setAlpha(alpha);
                canvas.drawText(this.text, this.getPercent((float)this.getWidth(), 50.0F), this.getPercent((float)this.getHeight(), 63.0F), this.paint);
            } else {
                if (overlayImage != null) {
                    // The overlay is centred at its intrinsic size. E.g. 64x64 px in a 200x100
                    // view gives bounds (68, 18, 132, 82).
                    int imageOffsetX = overlayImage.getIntrinsicWidth() / 2;
                    int imageOffsetY = overlayImage.getIntrinsicHeight() / 2;
                    overlayImage.setBounds(this.getWidth() / 2 - imageOffsetX, this.getHeight() / 2 - imageOffsetY, this.getWidth() / 2 + imageOffsetX, this.getHeight() / 2 + imageOffsetY);
                    overlayImage.draw(canvas);
                }

            }
        } else {
            this.paint.setStyle(Style.STROKE);
            canvas.drawRect(this.paint.getStrokeWidth(), this.paint.getStrokeWidth(), (float)this.getWidth() - this.paint.getStrokeWidth(), (float)this.getHeight() - this.paint.getStrokeWidth(), this.paint);
            this.paint.setStyle(Style.FILL_AND_STROKE);
            // Integer division halves the stroke for the label, so a default width of 5 gives 2.
            this.paint.setStrokeWidth((float)(this.getDefaultStrokeWidth() / 2));
            this.paint.setAlpha(alpha);
            canvas.drawText(this.text, this.getPercent((float)this.getWidth(), 50.0F), this.getPercent((float)this.getHeight(), 63.0F), this.paint);
        }
    }

    /**
     * No duplicate check is made, so a listener added twice is notified twice per press and per
     * hold end.
     */
    public void addListener(MouseButton.MouseButtonListener listener) {
        this.listeners.add(listener);
    }

    public void setImages(String normalImage, String selectedImage, String overlayImage) {
        this.normalImageName = normalImage;
        this.selectedImageName = selectedImage;
        this.overlayImageName = overlayImage;
        this.invalidate();
    }

    public int getCmd() {
        return this.cmd;
    }

    public void setBgSelected(boolean selected) {
        this.bgSelected = selected;
        this.invalidate();
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setText(String text) {
        this.text = text;
        this.invalidate();
    }

    /**
     * An inner class lets run() reach the enclosing button. Timer refuses to schedule a task
     * instance a second time, which is why startHoldTimer builds a fresh HoldTask on every press.
     */
    private class HoldTask extends TimerTask {
        private HoldTask() {
        }

        @Override
        public void run() {
            MouseButton.this.notifyHoldEnded();
        }
    }

    /**
     * onStart runs on the thread that delivers the touch; onEnd runs on the Timer thread.
     */
    public interface MouseButtonListener {
        void onStart();

        void onEnd();
    }
}
