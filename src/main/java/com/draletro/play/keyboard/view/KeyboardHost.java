/*
 * Looks up the keyboard view by its resource id in the given activity and returns early when it is
 * absent.
 */
package com.draletro.play.keyboard.view;

import android.app.Activity;

import com.draletro.play.R;

public class KeyboardHost {

    /**
     * bind with activity
     */
    public void bindActivity(Activity activity) {
        KeyboardView keyboardView = activity.findViewById(R.id.lp_keyboard);
        if (keyboardView == null) {
            return;
        }
    }
}
