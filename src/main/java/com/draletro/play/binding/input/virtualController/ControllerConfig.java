/*
 * Declares the two modes a virtual controller can be in, Active and Configuration.
 */
package com.draletro.play.binding.input.virtualController;

public class ControllerConfig {
    public enum ControllerMode{
        Active,
        Configuration
    }

    public ControllerMode getMode() {throw null;}
}
