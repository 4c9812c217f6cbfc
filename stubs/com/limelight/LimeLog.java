// Stand-in for the streaming stack's log (com.limelight, a vendor fork; not served by any registry).
package com.limelight;

public class LimeLog {
    private static OnLogBackListener listener;

    public static void setLogListener(OnLogBackListener l) {
        listener = l;
    }

    public static void info(String msg) {
        OnLogBackListener l = listener;
        if (l != null) {
            l.onLogBack(4, msg);
        }
    }
}
