/*
 * Holds one process-wide Vibrator and fires one-shot vibrations of the given length; init must run
 * first, and each vibrate also checks the stream input Haptics switch and does nothing when it is
 * off.
 */
package com.draletro.play.utils.haptic;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Vibrates for the on-screen gamepad's buttons, when vibration is switched on
 * (stream.input.Haptics).
 */
public class Haptics {
    private static final Haptics INSTANCE = new Haptics();
    private Vibrator vibrator;

    public static Haptics getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate(int millis) {
        if (vibrator == null || !com.draletro.play.stream.input.Haptics.getInstance().isEnabled()) {
            return;
        }
        // From Android 8 a one-shot VibrationEffect at default amplitude is used; older versions
        // take the plain millisecond call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
