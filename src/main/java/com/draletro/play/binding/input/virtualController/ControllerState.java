package com.draletro.play.binding.input.virtualController;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the virtual gamepad that the elements change and send, and the list of the elements.
 */
public abstract class ControllerState {
    /** keyBits and buttonFlags are both button flags; they are sent together. */
    public static class KeyState {
        public int keyBits;
        public int buttonFlags;
        public byte leftTrigger;
        public byte rightTrigger;
        public short leftStickX;
        public short leftStickY;
        public short rightStickX;
        public short rightStickY;
    }

    protected final KeyState state;
    protected final List<VirtualControllerElementNew> elements = new ArrayList<>();

    protected ControllerState(KeyState state) {
        this.state = state;
    }

    public KeyState getKeyState() {
        return state;
    }

    public KeyState getState() {
        return state;
    }

    public List<VirtualControllerElementNew> getElements() {
        return elements;
    }

    /** Sends the whole gamepad state. */
    public abstract void sendState();

    /** Presses or releases a keyboard key (virtual-key code). */
    public abstract void setKey(int key, boolean down);

    /** Presses or releases a mouse button (1 left, 3 right). */
    public abstract void setAltKey(int button, boolean down);

    /** Chooses what a touch does: 100 left click, 101 right click. */
    public abstract void setMouseCommand(int command);
}
