package cn.telvebex.gamehall.util;

import android.text.TextUtils;

/** The validity line of the VIP result dialog. */
public class VipActivityTipUtils {
    public static String getTipContent(String prefix, String expireTime) {
        return TextUtils.isEmpty(expireTime) ? "" : prefix + expireTime;
    }
}
