package com.draletro.play.binding.input.virtualController;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;

/**
 * Base view of the on-screen controller elements. Subclasses draw in onElementDraw with the
 * controller's opacity and take touches in handleTouch; while the layout is being edited their
 * touches go to the drag listener.
 */
public abstract class VirtualControllerElementNew extends View {
    protected Context context;
    /** The controller the element belongs to; it holds the state and all its elements. */
    protected ControllerState elements;
    protected DragTouchListener dragListener;
    protected int pressedColor = 0xFF3D8BFF;
    protected int highlightColor = 0xFFFFB300;
    private int normalColor = 0xFFE0E0E0;
    private int opacity = 255;

    protected VirtualControllerElementNew(ControllerState controller, Context context, int elementId) {
        super(context);
        this.context = context;
        this.elements = controller;
        setId(elementId);
    }

    protected abstract void onElementDraw(Canvas canvas, int alpha);

    public abstract boolean handleTouch(MotionEvent event);

    @Override
    protected void onDraw(Canvas canvas) {
        onElementDraw(canvas, opacity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    void setOpacity(int opacity) {
        this.opacity = opacity;
        invalidate();
    }

    public void setOnDragTouchListener(DragTouchListener listener) {
        this.dragListener = listener;
    }

    protected boolean isEditing() {
        return VirtualEntityManager.getInstance().isInEditHandleMode();
    }

    /**
     * A name that is a URL names no drawable of this package.
     */
    protected boolean isInvalidImageName(String name) {
        return name.contains("http://") || name.contains("https://");
    }

    protected final float getPercent(float value, float percent) {
        return value / 100 * percent;
    }

    protected int getCorrectWidth() {
        return Math.min(getWidth(), getHeight());
    }

    protected int getDefaultStrokeWidth() {
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.004f);
    }

    protected int getDefaultColor() {
        return isPressed() ? pressedColor : normalColor;
    }

    public interface EditListener {
        void onEdit();
    }
}
