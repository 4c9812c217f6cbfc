// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served here. A player is a renderer: the process-wide show (scale) type.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int sShowType = 0;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int type) {
        sShowType = type;
    }
}
