package cn.telvebex.gamehall.model.bean;

/**
 * Receives the encoded play-event record that GamePlayEventReportUtil builds for a web game.
 */
public class ReportCloudGameBean {

    public String protoData;
}
