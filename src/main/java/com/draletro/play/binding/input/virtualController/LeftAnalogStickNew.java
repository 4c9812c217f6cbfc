/*
 * Feeds a left analog stick into GamepadController's gamepad state and sends the full controller
 * state after each change.
 */
package com.draletro.play.binding.input.virtualController;

import android.content.Context;

/**
 * An on-screen left analog stick control.
 */
public class LeftAnalogStickNew extends AnalogStickNew {
    /**
     * Construct the left analog stick.
     *
     * @param context the host context
     */
    public LeftAnalogStickNew(GamepadController state, Context context, String bgImageName, String btnImageName, int pos) {
        super(state, context, 12,bgImageName, btnImageName,pos);
        setVisibility(VISIBLE);
        addListener(new StickListener() {
            @Override
            public void onPressed() {

            }

            @Override
            public void onMoved(float x, float y) {
                GamepadController.GamepadState gamepadState = state.getGamepadState();
                // Stick values are scaled by Short.MAX_VALUE - 1; for example, x = 0.5 gives
                // (short) 16383.0 = 16383, and x = 1 gives 32766.
                gamepadState.leftStickX = (short) (x * (Short.MAX_VALUE - 1));
                gamepadState.leftStickY = (short) (y * (Short.MAX_VALUE - 1));
                state.sendControllerState();
            }

            @Override
            public void onDoubleTapped() {
                // A double tap sets the 0x0040 button flag and a release clears it, each followed
                // by a send.
                state.getGamepadState().buttonFlags |= 0x0040;
                state.sendControllerState();
            }

            @Override
            public void onReleased() {
                state.getGamepadState().buttonFlags &= ~0x0040;
                state.sendControllerState();
            }
        });
    }
}
