package cn.telvebex.gamehall.model.bean;

/**
 * Where a video was left (position, player state, shown length), kept as JSON between views.
 */
public class VideoStateBean {

    public long progress;
    public int state;
    public String totalTime;
    public boolean manualPause;
}
