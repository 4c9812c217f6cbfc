package cn.telvebex.gamehall.model.bean.subject;

import cn.telvebex.gamehall.model.bean.GameDetail;

/**
 * One floor of a subject page. type 1 text (subtype 1 a subtitle), 2 picture, 3 video, 4 game;
 * resolution is "w*h" of the picture, portrait 1 a portrait video.
 */
public class SubjectDetailFloor {

    public int type;
    public int subtype;
    public String title;
    public String content;
    public String pictureUrl;
    public String resolution;
    public int picPortrait;
    public String videoUrl;
    public String coverUrl;
    public String fileSizeValue;
    public int portrait;
    public long videoDuration;
    public GameDetail gameInfoResp;
}
