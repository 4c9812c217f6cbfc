/*
 * Binds an AnalogStickNew, built with the fixed value 13, to the right-stick fields of a shared
 * ControllerState. Each callback edits the object returned by getState and then calls sendState,
 * so movement and double-tap changes go out as full state updates. onPressed changes nothing.
 */
package com.draletro.play.binding.input.virtualController;

import android.content.Context;

public class RightAnalogStickNew extends AnalogStickNew {

    public RightAnalogStickNew(final ControllerState controllerState, Context context, String normalImageName, String selectedImageName, int cmd) {
        super(controllerState, context, 13, normalImageName, selectedImageName, cmd);
        this.addListener(new AnalogStickNew.StickListener() {
            @Override
            public void onPressed() {
            }

            @Override
            public void onMoved(float x, float y) {
                ControllerState.KeyState tmpState = controllerState.getState();
                // Each axis is scaled by 0x7FFE and cast to short: x of 0.5 gives 16383, and x of
                // -1 gives -32766.
                tmpState.rightStickX = (short) (x * 0x7FFE);
                tmpState.rightStickY = (short) (y * 0x7FFE);
                controllerState.sendState();
            }

            @Override
            public void onDoubleTapped() {
                ControllerState.KeyState tmpState = controllerState.getState();
                // Bit 0x80 is set on a double tap and cleared on release, leaving the other flags
                // as they are.
                tmpState.buttonFlags |= 0x80;
                controllerState.sendState();
            }

            @Override
            public void onReleased() {
                ControllerState.KeyState tmpState = controllerState.getState();
                tmpState.buttonFlags &= ~0x80;
                controllerState.sendState();
            }
        });
    }
}
