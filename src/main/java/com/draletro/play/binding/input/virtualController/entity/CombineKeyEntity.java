package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

/**
 * One part of a combined key: a button (viewType 100, cmd[0] is its flag) or a trigger (103/104).
 */
public class CombineKeyEntity {
    public int viewType;
    public List<Integer> cmd;
}
