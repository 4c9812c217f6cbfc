package com.draletro.play.utils;

/**
 * Receives the body text of a completed request, or failure text.
 */
public interface ResultCallback {
        void onSuccess(String response);

        void onFailure(String type);
    }
