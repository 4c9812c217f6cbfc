/*
 * Holds a process-wide app key and channel, and offers a static init that starts crash reporting.
 * init does its work only when both ConfigChecker results equal 1. It then prepares CrashUtils,
 * uploads any cached crashes, and registers the crash handler. init returns false for a null
 * application or any exception, and true otherwise, even when the checks disable reporting.
 */
package com.zendarel.uem.crash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public final class UemConfig {
    private static UemConfig instance = null;
    private String appKey = null;
    private String channel = null;

    private UemConfig() {
    }

    public static synchronized UemConfig getInstance() {
        if (instance == null) {
            synchronized (UemConfig.class) {
                if (instance == null) {
                    instance = new UemConfig();
                }
            }
        }
        return instance;
    }

    protected static boolean init(Application application) {
        if (application == null) {
            return false;
        }

        Context context = application.getApplicationContext();
        try {
            int res1 = ConfigChecker.isCrashEnabled(context);
            int res2 = ConfigChecker.isUploadEnabled(context);
            // upload reads getAppKey, so setAppKey must be called before init; otherwise upload
            // aborts at once. The handler is registered only after the upload has been started.
            if (res1 == 1 && res2 == 1) {
                CrashUtils.setup(context);
                CrashUploader uploader = new CrashUploader(context);
                uploader.upload();
                CrashHandler.getInstance().register(context);
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public final void setAppKey(String key) {
        this.appKey = key;
    }

    /**
     * A non-empty flag wins. Otherwise the manifest meta-data "UEM_CHANNEL" is used, and if that
     * is empty too, CrashUtils.readChannel supplies the value.
     */
    public final void initChannel(Application application, String channelFlag) {
        if (!TextUtils.isEmpty(channelFlag)) {
            this.channel = channelFlag;
            return;
        }

        String channel1 = MetaDataReader.read(application, "UEM_CHANNEL");
        if (!TextUtils.isEmpty(channel1)) {
            this.channel = channel1;
            return;
        }

        this.channel = CrashUtils.readChannel(application);
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getChannel() {
        return channel;
    }
}
