/*
 * Callback pair for a key going down and up, each passing key code and mask.
 */
package com.draletro.play.binding.input.virtualController;

public interface KeyStateListener {
    void onKeyDown(int keyCode, int keyMask);
    void onKeyUp(int keyCode, int keyMask);
}
