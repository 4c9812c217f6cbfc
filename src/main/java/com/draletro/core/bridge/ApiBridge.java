/*
 * Maps opaque string codes to reads and actions on the shared play state held by DataCenter,
 * LightPlay, LightPlayView and NetConfig2. query turns a code into one current value, boxed as an
 * Object, and returns null for an unknown code. execute casts its untyped arguments to the types
 * each code expects and applies them. It returns true only when the action ran, and false for an
 * unknown code or when the singleton it needs is absent.
 */
package com.draletro.core.bridge;

import android.app.Activity;

import com.draletro.core.datacenter.DataCenter;
import com.draletro.play.api.LightPlay;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.config.NetConfig2;
import com.pb.Cloudgame;

public class ApiBridge {
    /**
     * Codes ending 1001 to 1011 each read one field or view state. Primitive results come back
     * boxed, so callers must cast to the matching wrapper type.
     */
    public static Object query(String code) {
        switch (code) {
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1001":
                return DataCenter.getInstance().getPlayConfig().packetSize;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1002":
                return DataCenter.getInstance().getGameInfo().withHWCursor;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1003":
                return DataCenter.getInstance().getGameInfo().areaType;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1004":
                // The view may not exist yet, so this code answers false rather than throwing.
                if (LightPlayView.getInstance() != null) {
                    return LightPlayView.getInstance().isInfoShow();
                }
                return false;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1005":
                if (LightPlayView.getInstance() != null) {
                    // The bit-rate result is computed by the view from the quality and frame rate
                    // currently stored in the play config.
                    return LightPlayView.getInstance().getBitRates(DataCenter.getInstance().getPlayConfig().quality, DataCenter.getInstance().getPlayConfig().frameRate);
                }
                return null;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1006":
                if (LightPlay.getInstance() != null) {
                    return LightPlay.getInstance().isHideVirtualControl();
                }
                return false;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1007":  // "width x height"
                // Joins the two numbers into text; for example, width 1280 and height 720 give
                // "1280x720".
                return DataCenter.getInstance().getPlayConfig().width + "x" + DataCenter.getInstance().getPlayConfig().height;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1008":  // fps
                return DataCenter.getInstance().getPlayConfig().fps;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1009":
                // Returns the enum constant's position, not its name, so reordering the constants
                // changes what callers receive.
                return DataCenter.getInstance().getPlayConfig().bitRate.ordinal();
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1010":
                return DataCenter.getInstance().getPlayConfig().uroIndex;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1011":
                return DataCenter.getInstance().getPlayConfig().uroGesture;
            default:
                break;
        }
        return null;
    }

    /**
     * pa1 to pa4 are untyped, and each case casts only the ones it uses. A wrong type throws
     * ClassCastException, and a null where an int is expected throws NullPointerException.
     */
    public static boolean execute(String code, Object pa1, Object pa2, Object pa3, Object pa4) {
        switch (code) {
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2001":
                // pa1 must be a boxed Integer; it is unboxed to int and then widened to long, so
                // passing a Long fails the cast.
                DataCenter.getInstance().getGameInfo().setHWCursor((long) (int) pa1);
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2002":
                DataCenter.getInstance().getGameInfo().setVideoLevel((int) pa1);
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2003": //  1000-LSR, 1001-GFE, otherwise ANY
                if ((int) pa1 == 1001) {
                    DataCenter.getInstance().getAppInfo().setAllocateResourceType(Cloudgame.ResourceType.GFE);
                } else if ((int) pa1 == 1000) {
                    DataCenter.getInstance().getAppInfo().setAllocateResourceType(Cloudgame.ResourceType.LSR);
                } else {
                    DataCenter.getInstance().getAppInfo().setAllocateResourceType(Cloudgame.ResourceType.ANY);
                }
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2004":
                String instanceId = (String) pa1;
                String dns = (String) pa2;
                // The host address is set only when instanceId equals this fixed string. A null or
                // any other id returns false and changes nothing.
                if (instanceId != null && instanceId.equals("d0a7b54dc45968d3e76e853106ad")) {
                    NetConfig2.getInstance().setHostAddress(instanceId, dns);
                    return true;
                }
                return false;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2005":  // 显示信息
                if (LightPlayView.getInstance() != null) {
                    LightPlayView.getInstance().showInfo((Boolean) pa1);
                    return true;
                }
                return false;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2006":  // 开始
                if (LightPlay.getInstance() != null) {
                    // Expects a String, an Integer, the view and the activity in that order; the
                    // fifth argument is always an empty string.
                    LightPlay.getInstance().startPlay((String) pa1, (int) pa2, (LightPlayView) pa3, (Activity) pa4, "");
                    return true;
                }
                return false;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2007":
                if (LightPlay.getInstance() != null) {
                    LightPlay.getInstance().toggleDesc((Boolean) pa1);
                    return true;
                }
                // When LightPlay is absent, the break falls through to the shared false return.
                break;
        }
        return false;
    }
}
