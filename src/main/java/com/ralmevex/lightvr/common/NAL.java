/*
 * Mutable holder for a byte buffer, its length, type and frame index.
 */
package com.ralmevex.lightvr.common;

public class NAL {
    public byte[] buf;
    public int length;
    public int type;
    public long frameIndex;
}
