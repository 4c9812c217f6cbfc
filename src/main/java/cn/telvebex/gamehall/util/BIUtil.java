package cn.telvebex.gamehall.util;

import cn.telvebex.gamehall.model.bean.BI.BIInfo;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;

public class BIUtil {
    public static void saveBIInfo(String interaction, String content, ExtraBean extraBean) {
        L.e("BI", interaction + "|" + content);
    }

    public static void saveBIInfo(BIInfo info) {
        L.e("BI", info);
    }

    public static void saveBIInfoType(String interaction, String content) {
        L.e("BI", interaction + "|" + content);
    }

    public static void uploadLoginInfoLog(String type, long time) {
        L.e("BI", type + "|" + time);
    }
}
