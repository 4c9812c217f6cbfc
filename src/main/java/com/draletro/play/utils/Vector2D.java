/*
 * Holds a 2D point and its Euclidean length, which is recomputed in setXY, the only setter, so the
 * length always matches x and y. Example: (3, 4) gives 5.0.
 */
package com.draletro.play.utils;

public class Vector2D {

    /**
     * X-coordinate
     */
    private float x;

    /**
     * Y-coordinate
     */
    private float y;

    /**
     * Length of the Vector2D
     */
    private double length;

    static {
        new Vector2D();
    }

    /**
     * Creates a new <code>Vector2D</code> instance with 0,0 coordinates
     */
    public Vector2D() {
        super();
        setXY(0, 0);
    }

    public double getLength() {
        return length;
    }

    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
        length = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
