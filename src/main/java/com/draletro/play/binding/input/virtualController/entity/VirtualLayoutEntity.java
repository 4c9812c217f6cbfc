package com.draletro.play.binding.input.virtualController.entity;

/**
 * Position and size of an element, in dp.
 */
public class VirtualLayoutEntity {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;
    public int fontSize;
}
