/*
 * A vertical LinearLayout that keeps the KeyboardListener its owner sets. Both constructors end in
 * the two-argument one, so the orientation is set however the view is made.
 */
package com.draletro.play.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The soft keyboard's view: a vertical stack of key rows (KeyRowLayout).
 */
public class KeyboardView extends LinearLayout {
    private KeyboardListener keyboardListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }
}
