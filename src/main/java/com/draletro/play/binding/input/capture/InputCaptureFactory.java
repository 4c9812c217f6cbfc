/*
 * Builds an InputCaptureProvider for an activity and a listener; each call makes a new one.
 */
package com.draletro.play.binding.input.capture;

import android.app.Activity;

import com.draletro.play.binding.input.evdev.EvdevListener;

public class InputCaptureFactory {
    public static InputCaptureProvider create(Activity activity, EvdevListener listener) {
        return new InputCaptureProvider(activity, listener);
    }
}
