/*
 * Declares a right-stick type that adds nothing to AnalogStick.
 */
package com.draletro.play.binding.input.virtualController;

public class RightAnalogStick extends AnalogStick {
}
