package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

/**
 * What an element is (viewType 100-110) and sends (cmd), its label (desc or name) and the
 * drawable names of its normal, pressed and overlay images.
 */
public class VirtualKeyDataEntity {
    public int viewType;
    public List<Integer> cmd;
    public String desc;
    public String name;
    public String bgN;
    public String bgH;
    public String src;
}
