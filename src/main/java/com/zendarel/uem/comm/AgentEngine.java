package com.zendarel.uem.comm;

import android.app.Application;
import android.content.Context;

import com.zendarel.uem.crash.CrashUtils;
import com.zendarel.uem.crash.UemConfig;

/** Starts the UEM agent: app key and channel, then crash capture and upload. */
public final class AgentEngine {
    private AgentEngine() {
    }

    public static void start(Context context, String appKey, String channel) {
        Application application = (Application) context.getApplicationContext();
        UemConfig.getInstance().setAppKey(appKey);
        UemConfig.getInstance().initChannel(application, channel);
        CrashUtils.init(application);
    }
}
