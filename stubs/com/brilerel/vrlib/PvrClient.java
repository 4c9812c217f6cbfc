// Stand-in for the headset client of the Pico VR library (native init, HMD and battery checks).
// The check threads only wait for their flags; there is no HMD to watch.
package com.brilerel.vrlib;

import android.content.Context;

public class PvrClient {
    public PvrClient(Context context) {
    }

    public void initNative() {
    }

    public void onDestroy() {
    }

    public static class CheckThread extends Thread {
        private final Object lock;
        private volatile boolean needWait;
        private volatile boolean needQuit;

        public CheckThread(Context context, Object lock) {
            this.lock = lock;
            setDaemon(true);
        }

        public void setNeedWait(boolean needWait) { this.needWait = needWait; }

        public void setNeedQuit(boolean needQuit) { this.needQuit = needQuit; }

        @Override
        public void run() {
            while (!needQuit) {
                synchronized (lock) {
                    try {
                        lock.wait(needWait ? 0 : 1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    public static class HmdBatteryCheckThread extends Thread {
        private volatile boolean needQuit;

        public HmdBatteryCheckThread(Context context) {
            setDaemon(true);
        }

        public void setNeedQuit(boolean needQuit) { this.needQuit = needQuit; }

        @Override
        public void run() {
            while (!needQuit) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
