/*
 * A horizontal row of KeyView children that sizes each key itself during measure: the row width is
 * split into equal columns for the keyboard type, and each key spans one, two or three columns
 * depending on its function and text. When keyCount is zero, the unused width is split into equal
 * left and right padding so the keys sit centred. updateDivider must run before the first measure,
 * because dividerWidth stays 0 until then. setKeyboardType and setKeyCount only change state that
 * the next measure reads.
 */
package com.draletro.play.keyboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.draletro.play.R;
import com.draletro.play.keyboard.layout.KeyEntry;
import com.draletro.play.keyboard.layout.KeyFunction;
import com.draletro.play.keyboard.layout.KeyboardType;

final class KeyRowLayout extends LinearLayout {

    private KeyboardType keyboardType;

    private int dividerWidth;
    private int sizeLevel;
    private int keyCount;
    private int remainder;

    public KeyRowLayout(Context context, KeyboardType keyboardType) {
        super(context);

        this.keyboardType = keyboardType;

        setOrientation(HORIZONTAL);
        // The width is only read here; dividerWidth is set by updateDivider
        ContextCompat.getDrawable(context, R.drawable.lp_space_horizontal).getIntrinsicWidth();
        // Dividers go only between children, so n keys have n-1 gaps; this is why the width
        // formulas subtract one divider fewer than the column count.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setClipToPadding(false);
        setClipChildren(false);
    }

    /**
     * The column width comes from the keyboardType field, but the span is chosen by the parameter;
     * onMeasure passes the field, so both agree there. Example: parentWidth 1300 and dividerWidth
     * 10 on a letter board give width (1300-120)/13 = 90, and a space key 90*3+10*2 = 290.
     */
    private int computeKeyWidth(String keyName, int parentWidth, KeyFunction func, KeyboardType keyboardType) {
        int result = 0;

        int width;
        if (this.keyboardType == KeyboardType.EY_BOARD_CAP_CN
                || this.keyboardType == KeyboardType.EY_BOARD_CAP_EN
                || this.keyboardType == KeyboardType.EY_BOARD_LETTER_CN
                || this.keyboardType == KeyboardType.EY_BOARD_LETTER_EN) {
            // Thirteen columns with twelve gaps; integer division drops the fraction, and the
            // leftover pixels end up in remainder.
            width = (parentWidth - 12 * dividerWidth) / 13;
        } else if (KeyboardType.EY_BOARD_SYMBOL == this.keyboardType
                || KeyboardType.KEY_BOARD_NUMBER == this.keyboardType) {
            // Nine columns with eight gaps for the symbol and number boards.
            width = (parentWidth - 8 * dividerWidth) / 9;
        } else {
            width = (parentWidth - 12 * dividerWidth) / 13;
        }

        // This switch has no default, so a type not listed leaves result at 0 and that key gets
        // zero width.
        switch (keyboardType) {
            case EY_BOARD_CAP_CN:
            case EY_BOARD_CAP_EN:
            case EY_BOARD_LETTER_CN:
            case EY_BOARD_LETTER_EN:
                if (func == KeyFunction.FUNC_SPACE) {
                    // A space key covers three columns plus the two gaps it swallows, so it stays
                    // aligned with single keys in other rows.
                    result = width * 3 + dividerWidth * 2;
                } else if (func == KeyFunction.FUNC_NUMBER
                        || func == KeyFunction.FUNC_EN
                        || func == KeyFunction.FUNC_CN
                        || func == KeyFunction.FUNC_OK
                        || func == KeyFunction.FUNC_DELETE) {
                    // Double-width keys cover two columns and the single gap between them.
                    result = width * 2 + dividerWidth;
                } else {
                    result = width;
                }
                break;
            case EY_BOARD_SYMBOL:
                if (func == KeyFunction.FUNC_BACK
                        || func == KeyFunction.FUNC_DELETE) {
                    result = width * 2 + dividerWidth;
                } else {
                    result = width;
                }
                break;
            case KEY_BOARD_NUMBER:
                // String.contains is a substring test, so any key text that appears inside this
                // string, not just a single character, counts as a one-column key.
                if (func == KeyFunction.FUNC_SYMBOL || "+-_@!*.".contains(keyName)) {
                    result = width;
                } else {
                    KeyFunction key = KeyFunction.FUNC_DELETE;
                    if (func == KeyFunction.FUNC_OK)
                        key = KeyFunction.FUNC_DELETE;
                    // Every other number-board key, including digits, takes two columns.
                    result = width * 2 + dividerWidth;
                }
                break;
        }

        return result;
    }

    public void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    public void setKeyboardType(KeyboardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    /**
     * 设置分隔线样式
     */
    public void updateDivider(int sizeLevel) {
        this.sizeLevel = sizeLevel;

        Drawable divider;
        // Levels below 10 use the normal divider and levels of 10 and above use the narrow one.
        if (sizeLevel < 10) {
            divider = ContextCompat.getDrawable(getContext(), R.drawable.lp_space_horizontal);
        } else {
            divider = ContextCompat.getDrawable(getContext(), R.drawable.lp_space_horizontal_narrow);
        }
        // computeKeyWidth and onMeasure read this width, so the divider must be set before the row
        // is measured.
        dividerWidth = divider.getIntrinsicWidth();
        setDividerDrawable(divider);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is used and the measure mode is ignored, so an UNSPECIFIED spec with size
        // 0 gives every key a negative or zero width.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int computedWidth = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children that are not KeyViews get no width assigned and add no divider to
            // computedWidth.
            if (!(child instanceof KeyView)) {
                continue;
            }
            KeyView keyView = (KeyView) child;
            KeyEntry key = keyView.getKey();

            int keyWidth = computeKeyWidth(key.text, width, key.keyType, keyboardType);
            LayoutParams params = (LayoutParams) keyView.getLayoutParams();
            // Writing the width into the layout params before super.onMeasure makes LinearLayout
            // measure the key at exactly this size.
            params.width = keyWidth;

            computedWidth += keyWidth + dividerWidth;
        }
        // Each key added its own trailing divider, so one is removed. Example: three 90-pixel keys
        // with 10-pixel dividers use 290 of a 300-pixel row, leaving remainder 10.
        remainder = width - (computedWidth - dividerWidth);

        if (keyCount > 0) {
            setPadding(0, 0, 0, 0);
        } else {
            // An odd remainder loses one pixel: remainder 11 gives 5 on each side.
            setPadding(remainder / 2, getPaddingTop(), remainder / 2, getPaddingBottom());
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (keyCount > 0) {


        }
    }
}
