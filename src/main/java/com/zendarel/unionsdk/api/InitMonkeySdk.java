package com.zendarel.unionsdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendarel.unionsdk.api.run.SdkLoader;

import java.util.Map;

/**
 * Entry of the union SDK: stores the host's parameters where the loaded SDK reads them, then
 * copies and loads the SDK packages through SdkLoader.
 */
public final class InitMonkeySdk {
    public static final String UNION_TAG = "UnionSdk";
    static final String PARAMS = "union_sdk_params";

    private InitMonkeySdk() {
    }

    public static void initParams(Context context, Map<String, String> params) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PARAMS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : params.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public static void loadInit(Context context) {
        SdkLoader.initSdks(context);
    }

    public static boolean loadShell(Context context) {
        return SdkLoader.loadShell(context);
    }

    public static boolean loadAmber(Context context) {
        return SdkLoader.preloadAmber(context);
    }
}
