/*
 * Builds one ExtraBean describing the device (the UUID held by GlobalAboutGames, brand and model,
 * OS release, screen pixel size, app version name and network type) and saves it with
 * BIUtil.saveBIInfo under "device_info" and "device". The screen and network helpers read
 * Utils.getContext, so init must run after Utils.init.
 */
package cn.telvebex.gamehall.util;

import android.os.Build;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;

/** The device's common record, put with the BI records once at start-up. */
public class DeviceCommenInfo {
    private static final DeviceCommenInfo INSTANCE = new DeviceCommenInfo();

    public static DeviceCommenInfo getInstance() {
        return INSTANCE;
    }

    public void init() {
        ExtraBean extra = new ExtraBean();
        extra.rese1 = GlobalAboutGames.getInstance().UUID;
        extra.rese2 = Build.BRAND + " " + Build.MODEL;
        extra.rese3 = Build.VERSION.RELEASE;
        // Width and height in pixels joined by "*", for example "1080*2340".
        extra.rese4 = ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();
        extra.rese5 = AppUtils.getAppVersionName();
        extra.network = NetworkUtils.getNetworkTypeString();
        BIUtil.saveBIInfo("device_info", "device", extra);
    }
}
