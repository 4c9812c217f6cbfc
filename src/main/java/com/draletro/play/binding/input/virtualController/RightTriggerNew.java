/*
 * Creates a DigitalButtonNew whose second constructor argument is fixed at 3, forwarding the rest.
 */
package com.draletro.play.binding.input.virtualController;

import android.content.Context;

public class RightTriggerNew extends DigitalButtonNew {

    public RightTriggerNew(ControllerState state, int cmd, Context context, int l1Cmd) {
        super(state, 3, cmd, context, l1Cmd);
    }
}
