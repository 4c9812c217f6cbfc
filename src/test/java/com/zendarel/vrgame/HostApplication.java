package com.zendarel.vrgame;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.zendarel.vrgame.base.BaseApplication;

/**
 * The app's Application as Android starts it: Android creates the manifest's content providers (such
 * as OkDownload's, which gives the downloader its context) before Application.onCreate; Robolectric
 * creates none. Named in robolectric.properties.
 */
public class HostApplication extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ((ContentProvider) Class.forName(info.name).newInstance()).attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException("the manifest's providers", e);
        }
        super.onCreate();
    }
}
