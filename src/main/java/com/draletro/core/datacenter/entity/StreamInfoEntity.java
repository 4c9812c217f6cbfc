package com.draletro.core.datacenter.entity;

/**
 * Plain settings holder. withHWCursor and clientSupportHevc are int flags; unset ints read as 0.
 */
public class StreamInfoEntity {
    public int videoLevel;// 清晰度等级
    public int maxFps;// 最大帧率
    public int packetSize;// 最大传输单位
    public int desiredHeight;// 窗口高度
    public int desiredWidth;// 窗口宽度
    public int withHWCursor;// 硬件鼠标
    public String connectionType;// connection type
    public String clientType;// client type
    public int clientSupportHevc;// 终端是否支持hevc
}
