package com.draletro.play.ui;

/**
 * Type with no members; it adds no behaviour of its own.
 */
public interface Marker {
    // Nothing defined here
}
