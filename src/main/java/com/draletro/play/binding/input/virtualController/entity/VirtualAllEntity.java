package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

/**
 * Placeholder (branch sdk-core): the controller layout JSON.
 */
public class VirtualAllEntity {
    public List<VirtualGroupEntity> controller_list;
}
