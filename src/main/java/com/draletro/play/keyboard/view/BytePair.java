/*
 * Mutable holder for two byte values, exposed as public fields with no validation.
 */
package com.draletro.play.keyboard.view;

public class BytePair {

    public byte first;
    public byte second;

    public BytePair(byte first, byte second) {
        this.first = first;
        this.second = second;
    }
}
