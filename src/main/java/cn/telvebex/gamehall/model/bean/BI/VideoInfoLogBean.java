package cn.telvebex.gamehall.model.bean.BI;

/**
 * A video play record for BIUtil.uploadVideoInfoLog.
 */
public class VideoInfoLogBean {

    public String opType;
    public String videoId;
    public String videoName;
    public String gameId;
}
