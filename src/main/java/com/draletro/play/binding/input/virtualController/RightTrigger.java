/*
 * Declares a right-trigger type that adds nothing beyond DigitalButton.
 */
package com.draletro.play.binding.input.virtualController;

public class RightTrigger extends DigitalButton {
}
