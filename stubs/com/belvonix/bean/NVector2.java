// Stand-in for the NOLO tracking service's beans (vendor AIDL/bean, not available).
package com.belvonix.bean;

public class NVector2 {
    private final float x;
    private final float y;

    public NVector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }
}
