/*
 * Implementations hand out a NAL for a length and accept pushed ones.
 */
package com.ralmevex.lightvr.common;

public interface NALCallback {
    NAL obtainNAL(int length);
    void pushNAL(NAL nal);
}
