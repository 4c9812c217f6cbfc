package com.draletro.play.binding.input.virtualController.entity;

/**
 * Key of DragStateManager's registry: elements registered again under the same key code replace
 * the earlier one.
 */
public class DragEntity {
    private final int keyCode;

    public DragEntity(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DragEntity && ((DragEntity) o).keyCode == keyCode;
    }

    @Override
    public int hashCode() {
        return keyCode;
    }
}
