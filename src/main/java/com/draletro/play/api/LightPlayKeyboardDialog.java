package com.draletro.play.api;

import android.app.Activity;

import com.draletro.play.keyboard.view.KeyboardListener;

/**
 * Placeholder (branch sdk-core) for the PC keyboard dialog that branch sdk-input writes.
 */
public class LightPlayKeyboardDialog {
    public LightPlayKeyboardDialog(Activity activity, KeyboardListener listener) { }
    public void show() { }
    public void refresh() { }
    public boolean isShowing() { return false; }
}
