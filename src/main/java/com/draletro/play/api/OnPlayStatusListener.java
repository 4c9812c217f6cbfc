/*
 * Callback for a player status, with two integer values and a message.
 */
package com.draletro.play.api;

public interface OnPlayStatusListener {
    void onStatus(int status, int value1, int value2, String msg);
}
