package cn.telvebex.gamehall.model.bean.rsp.vip;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The games members play most, each with its media (type "1" a picture, else a video).
 */
public class VipHotGameBeen extends BaseRspBean<ArrayList<VipHotGameBeen.ResultDataBean>> {

    public static class ResultDataBean {
        public GameDetail gameInfoResp;
        public ArrayList<MediaInfo> mediaList;
    }

    public static class MediaInfo {
        public String type;
        public String url;
        public String coverUrl;
        public String fileSize;
        public String portrait;
        public long videoDuration;
    }
}
