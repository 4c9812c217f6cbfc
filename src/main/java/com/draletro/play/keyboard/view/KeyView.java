/*
 * A single keyboard key drawn as a centered text view whose background and text colors depend on
 * the KeyFunction type of its KeyEntry. onDraw draws the text first, then paints an arrow or
 * delete icon centered over it for those three types, loading each drawable once. onTouchEvent
 * tracks a pressed flag from touch events and invalidates while it changes, always leaving click
 * handling to the base class.
 */
package com.draletro.play.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.draletro.play.R;
import com.draletro.play.keyboard.layout.KeyEntry;
import com.draletro.play.keyboard.layout.KeyFunction;

final class KeyView extends AppCompatTextView {

    private KeyEntry key;
    private boolean pressed = false;

    private Drawable rightArrowIcon;
    private Drawable leftArrowIcon;
    private Drawable deleteIcon;
    /**
     * The drawable chosen by the last drawIcon call; the three fields above cache the loaded
     * icons.
     */
    private Drawable icon;

    public KeyView(Context context) {
        this(context, null);
    }

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        ContextCompat.getColorStateList(getContext(), R.color.lp_keyboard_key_ok_tint_color);

    }

    /**
     * Each icon is loaded on first use and bounded at its intrinsic size at the origin, so
     * centering is done by translating the canvas rather than changing bounds.
     */
    private void drawIcon(KeyEntry key, Canvas canvas) {
        switch (key.keyType) {
            case FUNC_LEFT_ARROW: {
                if (leftArrowIcon == null) {
                    leftArrowIcon = ContextCompat.getDrawable(getContext(), R.mipmap.lp_keyboard_left_arrow);
                    leftArrowIcon.setBounds(0,
                            0,
                            leftArrowIcon.getIntrinsicWidth(),
                            leftArrowIcon.getIntrinsicHeight());
                }
                icon = leftArrowIcon;
                break;
            }

            case FUNC_RIGHT_ARROW: {
                if (rightArrowIcon == null) {
                    rightArrowIcon = ContextCompat.getDrawable(getContext(), R.mipmap.lp_keyboard_right_arrow);
                    rightArrowIcon.setBounds(0,
                            0,
                            rightArrowIcon.getIntrinsicWidth(),
                            rightArrowIcon.getIntrinsicHeight());
                }
                icon = rightArrowIcon;
                break;
            }
            case FUNC_DELETE: {
                if (deleteIcon == null) {
                    deleteIcon = ContextCompat.getDrawable(getContext(), R.mipmap.lp_keyboard_delete);
                    deleteIcon.setBounds(0,
                            0,
                            deleteIcon.getIntrinsicWidth(),
                            deleteIcon.getIntrinsicHeight());
                }
                icon = deleteIcon;
                break;
            }
            default:
                break;
        }
        if (icon != null) {
            canvas.save();
            //1 get the drawing area of the icon.
            //2 draw the icon at center of this area.

            int width = getWidth();
            int height = getHeight();
            int iWidth = icon.getIntrinsicWidth();
            int iHeight = icon.getIntrinsicHeight();

            // Integer division centers the icon: on a 120x80 key a 48x48 icon is shifted by (36,
            // 16); save and restore keep the shift from affecting later drawing.
            canvas.translate(
                    (getWidth() - icon.getIntrinsicWidth())/2,
                    (getHeight() - icon.getIntrinsicHeight())/2);
            icon.draw(canvas);
            canvas.restore();
        }
    }

    public KeyEntry getKey() {
        return key;
    }

    public void setKey(KeyEntry key) {
        // A null key is ignored and the previous key and styling stay.
        if (key == null) {
            return;
        }

        this.key = key;

        int bgResId = 0;
        // Null keys get a transparent background and keep their current text color; function keys
        // get the function background and every other type the general one, both with the same
        // text color list.
        if (key.keyType == KeyFunction.FUNC_NULL_KEY) {
            bgResId = R.color.lp_transparent;
        } else if (key.keyType == KeyFunction.FUNC_LEFT_ARROW
                || key.keyType == KeyFunction.FUNC_RIGHT_ARROW
                || key.keyType == KeyFunction.FUNC_DELETE
                || key.keyType == KeyFunction.FUNC_OK
                || key.keyType == KeyFunction.FUNC_SYMBOL
                || key.keyType == KeyFunction.FUNC_SPACE
                || key.keyType == KeyFunction.FUNC_BACK
                || key.keyType == KeyFunction.FUNC_EN
                || key.keyType == KeyFunction.FUNC_CN
                || key.keyType == KeyFunction.FUNC_CAPITAL
                || key.keyType== KeyFunction.FUNC_LETTER
                || key.keyType == KeyFunction.FUNC_NUMBER
                || key.keyType == KeyFunction.FUNC_NEXT_LINE) {
            setTextColor(ContextCompat.getColorStateList(getContext(), R.color.lp_keyboard_key_text));
            bgResId = R.drawable.lp_keyboard_key_func_bg;
        } else {
            setTextColor(ContextCompat.getColorStateList(getContext(), R.color.lp_keyboard_key_text));
            bgResId = R.drawable.lp_keyboard_key_general_bg;
        }

        setBackgroundResource(bgResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base class draws the label first, so icons are painted on top of any text.
        super.onDraw(canvas);

        if (key == null) {
            return;
        }

        if (key.keyType == KeyFunction.FUNC_RIGHT_ARROW
                || key.keyType == KeyFunction.FUNC_LEFT_ARROW
                || key.keyType == KeyFunction.FUNC_DELETE) {
            drawIcon(key, canvas);
        } else if (key.keyType == KeyFunction.GENERAL) {
            if (pressed)
            {
                canvas.save();
                canvas.restore();
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled keys skip pressed tracking entirely.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        int action = event.getActionMasked();
        final float x = event.getX(event.getActionIndex());
        final float y = event.getY(event.getActionIndex());
        if (action == MotionEvent.ACTION_DOWN) {
            this.pressed = true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Coordinates are view-local, so leaving the rectangle from (0,0) to (width,height)
            // during a drag cancels the press.
            if (this.pressed && (x < 0f || x > getWidth() || y < 0f || y > getHeight())) {
                this.pressed = false;
                invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.pressed = false;
            invalidate();
        }

        // Every event seen while pressed requests a redraw.
        if (this.pressed) {
            invalidate();
        }

        // The base result is returned in every case, so the usual click and state handling still
        // happens.
        return super.onTouchEvent(event);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }
}
