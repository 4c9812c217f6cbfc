package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

/**
 * One on-screen controller layout (mode -1 is the built-in one).
 */
public class VirtualGroupEntity {
    public int mode;
    public String name;
    public List<VirtualViewEntity> keys;
}
