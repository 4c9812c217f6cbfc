/*
 * Supplies a string on request through its single obtain method.
 */
package com.ralmevex.lightvr.common;

public interface LogProvider {
    String obtain();
}
