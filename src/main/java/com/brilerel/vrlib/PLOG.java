/*
 * Passes info messages straight to android.util.Log.i under the given tag.
 */
package com.brilerel.vrlib;

import android.util.Log;

public final class PLOG {
    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }
}
