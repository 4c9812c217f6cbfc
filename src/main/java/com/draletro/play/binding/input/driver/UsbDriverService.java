package com.draletro.play.binding.input.driver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.draletro.play.stream.input.ControllerHandler;

/**
 * Service for USB gamepads that Android has no driver for; a bound client hands it the
 * ControllerHandler that their input goes to.
 */
public class UsbDriverService extends Service {
    private final UsbDriverBinder binder = new UsbDriverBinder();
    private ControllerHandler listener;

    public class UsbDriverBinder extends Binder {
        public void setListener(ControllerHandler listener) {
            UsbDriverService.this.listener = listener;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
