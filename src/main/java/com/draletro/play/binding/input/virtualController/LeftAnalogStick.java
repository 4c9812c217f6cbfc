package com.draletro.play.binding.input.virtualController;

/**
 * An on-screen left analog stick control.
 */
public class LeftAnalogStick extends AnalogStick {
}
