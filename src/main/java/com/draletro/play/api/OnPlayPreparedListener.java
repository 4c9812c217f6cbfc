/*
 * Callback invoked once the player reports that it is prepared.
 */
package com.draletro.play.api;

public interface OnPlayPreparedListener {
    void onPrepared();
}
