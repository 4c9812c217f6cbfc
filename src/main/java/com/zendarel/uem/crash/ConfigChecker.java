/*
 * Turns two meta-data switches into 1 or 0: only the exact text false gives 0, so a missing key or
 * any other value leaves the feature on.
 */
package com.zendarel.uem.crash;

import android.content.Context;

/** 1 = on, 0 = switched off by the app's meta-data. */
final class ConfigChecker {
    static int isCrashEnabled(Context context) {
        return "false".equals(MetaDataReader.read(context, "UEM_CRASH_ENABLE")) ? 0 : 1;
    }

    static int isUploadEnabled(Context context) {
        return "false".equals(MetaDataReader.read(context, "UEM_UPLOAD_ENABLE")) ? 0 : 1;
    }
}
