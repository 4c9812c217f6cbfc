package com.draletro.play.binding.input.virtualController;

/**
 * An on-screen button control.
 */
public class LeftTrigger extends DigitalButton {
}
