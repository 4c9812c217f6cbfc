package com.draletro.play.binding.input.virtualController;

import android.content.Context;

/**
 * An on-screen button control.
 */
public class LeftTriggerNew extends DigitalButtonNew {
    /**
     * The constructor for the left trigger button.
     *
     * @param context the host context
     */
    public LeftTriggerNew(ControllerState state, int buttonImage, Context context, int keyCode) {
        // Passes 2 as the int text argument; buttonImage becomes the sync group of this button.
        super(state, 2, buttonImage, context, keyCode);
    }
}
