/*
 * Reuses KeyView instances across keyboard rebuilds. Rows of a KeyboardView are added or removed
 * to reach a row count, and keys within a row are added or removed to reach a key count. Removed
 * keys are pushed onto a stack and popped before any new view is created. A reused view keeps the
 * click listener and layout params it was created with, not the ones passed on that call.
 */
package com.draletro.play.keyboard.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.draletro.play.keyboard.layout.KeyboardType;

import java.util.Stack;

final class KeyViewPool {

    private final Stack<KeyView> pool = new Stack<>();

    private KeyView obtainKeyView(Context context, View.OnClickListener listener) {
        final KeyView keyView;
        if (pool.empty()) {
            keyView = new KeyView(context);
            keyView.setOnClickListener(listener);
            // The zero width is a placeholder; KeyRowLayout.onMeasure writes the real width into
            // these params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            keyView.setLayoutParams(params);
        } else {
            keyView = pool.pop();
        }
        return keyView;
    }

    private void recycleKeyView(KeyView key) {
        pool.push(key);
    }

    private void removeRow(KeyboardView parent, int index) {
        // Assumes every child of the parent is a KeyRowLayout and every row child is a KeyView;
        // anything else throws ClassCastException.
        KeyRowLayout row = (KeyRowLayout) parent.getChildAt(index);
        int removingChildCount = row.getChildCount();
        for (int i = 0; i < removingChildCount; i++) {
            recycleKeyView((KeyView) row.getChildAt(0));
            // Removing index 0 shifts the rest down, so the fixed loop count empties the row.
            row.removeViewAt(0); // Start with 0
        }
        parent.removeView(row);
    }

    private void addRow(KeyboardView parent, KeyboardType keyboardType) {
        KeyRowLayout view = new KeyRowLayout(parent.getContext(), keyboardType);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        // New rows go in at index 0, so added rows appear above the existing ones.
        parent.addView(view, 0);
    }

    private void recycleKeys(KeyRowLayout row, int startFrom, int length) {
        // Removes the children from startFrom to length-1. Later children shift down after each
        // removal, so it always takes index startFrom. Example: startFrom 3 and length 5 recycle
        // two views.
        for (int i = startFrom; i < length; i++) {
            KeyView key = (KeyView) row.getChildAt(startFrom);
            row.removeViewAt(startFrom);
            recycleKeyView(key);
        }
    }

    /**
     * 设置行数
     */
    void setRowCount(KeyboardView parent, int rowCount, KeyboardType keyboardType) {
        int childCount = parent.getChildCount();
        if (childCount > rowCount) {
            int removingCount = childCount - rowCount;
            for (int i = 0; i < removingCount; i++) {
                // Each removal takes the current top row, so excess rows are removed from the top.
                removeRow(parent, 0); // 从上面开始删除
            }
        } else if (childCount < rowCount) {
            for (int i = childCount; i < rowCount; i++) {
                addRow(parent, keyboardType);
            }
        }
    }

    /**
     * 在指定的行中增加或减少 key view
     */
    void setRowKeyCount(KeyRowLayout row, int count, View.OnClickListener listener, KeyboardType keyboardType) {
        final int childCount = row.getChildCount();
        if (row != null) {
            // The new type takes effect on the row's next measure.
            row.setKeyboardType(keyboardType);
        }

        if (childCount < count) { // 如果现有的比需要的少
            for (int i = childCount; i < count; i++) {
                // Missing keys are appended after the existing ones, taken from the pool when
                // possible.
                row.addView(obtainKeyView(row.getContext(), listener));
            }
        } else if (childCount > count) {
            recycleKeys(row, count, childCount);
        }
    }
}
