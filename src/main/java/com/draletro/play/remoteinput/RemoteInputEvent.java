/*
 * Wraps a text value sent as remote input; of is a shorthand for the constructor.
 */
package com.draletro.play.remoteinput;

public class RemoteInputEvent {

    /**
     * Public and mutable; null passes through unchanged.
     */
    public String text;

    public RemoteInputEvent(String val) {
        this.text = val;
    }

    public static RemoteInputEvent of(String val) {
        return new RemoteInputEvent(val);
    }

    @Override
    public String toString() {
        return "RemoteInputEvent{" +
                "text='" + text + '\'' +
                '}';
    }
}
