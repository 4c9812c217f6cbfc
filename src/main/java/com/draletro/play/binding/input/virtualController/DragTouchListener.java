/*
 * Turns touch events on a view into a drag that stays inside the screen. ACTION_DOWN records where
 * the finger sits inside the view and the display size. Each ACTION_MOVE recomputes the clamped
 * frame into the left/top/right/bottom fields, and ACTION_UP or ACTION_CANCEL reuses those same
 * fields to commit the layout, so these fields carry state across one gesture. The type and value
 * fields are set from outside, and through isMouseCommand they decide whether the drag is also
 * mirrored to the DragStateManager singleton. Every event is consumed.
 */
package com.draletro.play.binding.input.virtualController;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets the user drag a view around the screen. The view follows the finger during a move, and the
 * final position is stored in its margins and reported to OnMoveListener only on ACTION_UP or
 * ACTION_CANCEL. Drags
 * of mouse-command elements are also forwarded to DragStateManager.
 */
public class DragTouchListener implements View.OnTouchListener {
    /**
     * Single-bit masks 1, 2, 4 and 8. A type equal to one of them, paired with the left-mouse
     * command value, makes isMouseCommand true.
     */
    public static final int[] KEY_BITS = new int[]{(1<< 0),(1<<1),(1<<2), (1<< 3)};
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Displacement of the latest ACTION_MOVE, measured against the frame the view had before that
     * move was laid out. It is therefore one move step, not the total drag, and sendUp reports
     * this last step.
     */
    private int deltaX;
    private int deltaY;
    /**
     * Clamped frame from the most recent ACTION_MOVE, kept so that ACTION_UP or ACTION_CANCEL can
     * commit it.
     */
    private int left, top, right, bottom;
    private int screenWidth;
    private int screenHeight;
    private OnMoveListener moveListener;
    private int elementId;
    /**
     * Reset on ACTION_DOWN and set by any ACTION_MOVE. A tap without movement ends without
     * changing layout, margins or DragStateManager.
     */
    private boolean moved;
    /**
     * Both type and value default to 0, which matches neither branch of isMouseCommand. Listeners
     * that never receive setType or setValue therefore never forward drags to DragStateManager.
     */
    private int type;
    private int value;
    public DragTouchListener(int elementId){
        this.elementId = elementId;
    }

    //判断拖动时是否需要通知 DragStateManager
    private boolean isMouseCommand(int type, int value){
        // True when type is one of KEY_BITS and value is the left-mouse command, or, for any type,
        // when value is the right-mouse command. For example, type 4 with value 100 gives true,
        // type 16 with value 100 gives false, and type 0 with value 101 gives true.
        for (int i : KEY_BITS){
            if (type == i && value == ElementFactory.COMMAND_MOUSE_LEFT_BUTTON){
                return true;
            }
        }
        return value == ElementFactory.COMMAND_MOUSE_RGIHT_BUTTON;
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * Called on each mouse-command ACTION_MOVE, so DragStateManager receives a size and a down
     * dispatch for every move step. The size is set before the dispatch.
     */
    public void sendDown(int deltaX, int deltaY, View view){
        DragStateManager.getInstance().setSize(deltaX, deltaY);
        DragStateManager.getInstance().dispatchDown();
    }

    /**
     * Reports a position to the move listener, if one is set, together with the elementId given at
     * construction; applyLayout makes the same call itself.
     */
    public void notifyMove(View v, int left, int top){
        if (moveListener != null){
            moveListener.onMove(v,left,top,elementId);
        }
    }

    public void setMoveListener(OnMoveListener moveListener){
        this.moveListener = moveListener;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Runs once on ACTION_UP or ACTION_CANCEL after a drag, carrying the last move step's delta.
     */
    public void sendUp(int deltaX, int deltaY, View view){
        DragStateManager.getInstance().setSize(deltaX , deltaY);
        DragStateManager.getInstance().dispatchUp();
    }

    /**
     * Besides setting the frame, it stores left and top as margins with zero right and bottom, so
     * later layout passes keep the view where the drag ended.
     */
    private void applyLayout(View v, ViewGroup.MarginLayoutParams margin){
        v.layout(left, top, right, bottom);
        margin.setMargins(left, top, 0, 0);
        v.setLayoutParams(margin);
        if (moveListener != null) {
            moveListener.onMove(v, left, top, elementId);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // The display size is read again for every gesture, so clamping uses the size
                // current at ACTION_DOWN.
                screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                screenHeight = view.getResources().getDisplayMetrics().heightPixels;
                // Finger offset inside the view, computed from raw screen coordinates minus the
                // parent-relative left and top. Keeping it fixed for the gesture stops the view
                // from jumping under the finger.
                touchOffsetX = event.getRawX() - view.getLeft();
                touchOffsetY = event.getRawY() - view.getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                //只有已经移动才会生效
                moved = true;
                left = (int) (event.getRawX() - touchOffsetX);
                top = (int) (event.getRawY() - touchOffsetY);
                right = left + view.getWidth();
                bottom = top + view.getHeight();
                // Clamping keeps the whole view on screen. With width 100, screenWidth 1080, rawX
                // 1050 and offset 20, left becomes 1030 and right 1130, so right is cut to 1080
                // and left moves back to 980. The right and bottom checks run last, so a view
                // larger than the screen ends with a negative left or top.
                if (left < 0) {
                    left = 0;
                    right = left + view.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + view.getHeight();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - view.getWidth();
                }
                if (bottom >screenHeight) {
                    bottom = screenHeight;
                    top = bottom - view.getHeight();
                }
                // Taken before view.layout below, so getLeft/getTop still hold the previous frame.
                deltaX = left - view.getLeft();
                deltaY = top - view.getTop();
                if (isMouseCommand(type, value)){
                    sendDown(deltaX,deltaY, view);
                }
                // During a move only the frame is set. Margins and the listener are updated once,
                // on ACTION_UP or ACTION_CANCEL.
                view.layout(left, top, right, bottom);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A touch that had no ACTION_MOVE returns here, leaving layout, margins, the
                // listener and DragStateManager untouched.
                if (!moved){
                    return true;
                }

                // The view's layout params must be MarginLayoutParams; any other type makes this
                // cast throw ClassCastException.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                applyLayout(view, margin);
                if (isMouseCommand(type, value)){
                    sendUp(deltaX,deltaY, view);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Receives the committed pixel position and the element id of the dragged view.
     */
    public interface OnMoveListener{
        void onMove(View v, int left, int top, int elementId);
    }
}
