package cn.telvebex.gamehall.model.bean.rsp.vip;

public class VipHotGameBeen {

    public static class MediaInfo {
    }

    public static class ResultDataBean {
    }
}
