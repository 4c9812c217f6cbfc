/*
 * Plain mutable record of one tracking snapshot for the head and two hand controllers: button bit
 * fields, trigger, trackpad and grip values, battery and recenter counts, plus float arrays for
 * pose and motion. Every field is public and carries no logic, so callers read and write it
 * directly. The array fields start null and are only usable after init has run.
 */
package com.ralmevex.lightvr.common;

public class TrackInfo {
    public int leftButtons;

    public float leftTriggleValue;
    public float leftTrackpadPositionX;
    public float leftTrackpadPositionY;
    public float leftGripValue;
    public int leftBatteryPercentRemaining;
    public int leftRecenterCount;
    /**
     * Each left and right controller array has the same layout as its counterpart on the other
     * side.
     */
    public float[] leftControlOrientation;
    public float[] leftControlPosition;
    public float[] leftAngularVelocity;
    public float[] leftLinearVelocity;
    public float[] leftAngularAcceleration;
    public float[] leftLinearAcceleration;

    public float[] headOrientation;
    public float[] headPosition;

    public int rightButtons;
    public float rightTriggleValue;
    public float rightTrackPosX;
    public float rightTrackPosY;
    public float rightTrackpadPositionX;
    public float rightTrackpadPositionY;
    public float rightGripValue;
    public int rightBatteryPercentRemaining;
    public int rightRecenterCount;
    public float[] rightControlOrientation;
    public float[] rightControlPosition;
    public float[] rightAngularVelocity;
    public float[] rightLinearVelocity;
    public float[] rightAngularAcceleration;
    public float[] rightLinearAcceleration;

    /**
     * Allocates new zero-filled arrays: four elements for each orientation, three for every
     * position, velocity and acceleration. Calling it again drops any arrays held and any values
     * in them.
     */
    public void init() {
        headOrientation = new float[4];
        headPosition = new float[3];

        rightControlOrientation = new float[4];
        rightControlPosition = new float[3];
        rightAngularVelocity = new float[3];
        rightLinearVelocity = new float[3];
        rightAngularAcceleration = new float[3];
        rightLinearAcceleration = new float[3];

        leftControlOrientation = new float[4];
        leftControlPosition = new float[3];
        leftAngularVelocity = new float[3];
        leftLinearVelocity = new float[3];
        leftAngularAcceleration = new float[3];
        leftLinearAcceleration = new float[3];
    }
}
