package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

/**
 * One element of a layout: where it sits (keyLayout, edited), its original size (keyRealLayout)
 * and what it sends (keyData; childKeyData for a combined key).
 */
public class VirtualViewEntity {
    public int id;
    public VirtualLayoutEntity keyLayout;
    public VirtualLayoutEntity keyRealLayout;
    public VirtualKeyDataEntity keyData;
    public List<CombineKeyEntity> childKeyData;
}
