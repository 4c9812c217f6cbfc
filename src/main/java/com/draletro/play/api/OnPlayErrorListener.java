/*
 * Callback for a player error, giving a numeric code and a message.
 */
package com.draletro.play.api;

public interface OnPlayErrorListener {
    void onError(int code, String msg);
}
