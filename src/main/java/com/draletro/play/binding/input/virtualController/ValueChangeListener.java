/*
 * Callback reporting a changed value together with its type, both as ints.
 */
package com.draletro.play.binding.input.virtualController;

public interface ValueChangeListener {
    void onValueChange(int type, int value);
}
