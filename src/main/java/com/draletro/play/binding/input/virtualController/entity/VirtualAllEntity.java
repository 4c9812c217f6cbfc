package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

/**
 * The downloaded controller-layout list: one group per mode, for the game gid.
 */
public class VirtualAllEntity {
    public List<VirtualGroupEntity> controller_list;
    public int gid;
    public int default_mode;
    /** 1: touches on the stream act as the mouse. */
    public int default_mouse_enable;
    /** 1: a two-finger pinch scrolls the mouse wheel. */
    public int pinch_to_mouse_scroll;
}
