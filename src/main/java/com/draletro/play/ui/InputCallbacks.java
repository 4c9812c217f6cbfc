package com.draletro.play.ui;

import android.view.KeyEvent;

/**
 * Receives StreamView's key events before the input method; true consumes the event.
 */
public interface InputCallbacks {
    boolean handleKeyDown(KeyEvent event);

    boolean handleKeyUp(KeyEvent event);
}
