package cn.telvebex.gamehall.model.bean.rsp.vip;

public class VipChooseGameBeen {

    public static class JudgeList {
    }

    public static class MediaInfo {
    }

    public static class ResultDataBean {
    }
}
