// Stand-in for the NOLO native bridge (libBelvoNix.so, not available): no tracker, nothing to do.
package com.belvonix.jni;

public final class JNIBelvoNix {
    public static void setConnectedStatus(int status) {
    }

    public static void initSo() {
    }

    public static void finishSo() {
    }
}
