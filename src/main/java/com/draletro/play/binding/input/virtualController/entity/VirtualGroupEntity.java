package com.draletro.play.binding.input.virtualController.entity;

/**
 * Placeholder (branch sdk-core): a controller layout group of the layout JSON.
 */
public class VirtualGroupEntity {
    public int mode;
    public String name;
}
