package cn.telvebex.gamehall.model.bean.rsp.vip;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Games picked for members, each with its media and its ratings in outside stores.
 */
public class VipChooseGameBeen extends BaseRspBean<ArrayList<VipChooseGameBeen.ResultDataBean>> {

    public static class ResultDataBean {
        public GameDetail gameInfoResp;
        public ArrayList<MediaInfo> videoList;
        public ArrayList<JudgeList> judgeList;
    }

    public static class MediaInfo {
        public String type;
        public String url;
        public String coverUrl;
        public String fileSize;
        public String portrait;
        public long videoDuration;
    }

    /**
     * A store rating; source as in StoreInfo.
     */
    public static class JudgeList {
        public String source;
        public String score;
    }
}
