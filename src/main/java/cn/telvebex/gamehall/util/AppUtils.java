package cn.telvebex.gamehall.util;

public class AppUtils {
    /** The VR headset brand the app runs on ("3" finishes screens on FinishAllEvent). */
    public static String getVRBrand() {
        return SPUtils.getShareString("vr_brand");
    }

    /** Remembers when the line was picked by hand, for the next day's automatic pick. */
    public static void judgeWithInOneDayForAutoRouteSelect() {
        SPUtils.putShareValue("auto_route_select_time", System.currentTimeMillis());
    }
}
