/*
 * Receives cloud game session results one event at a time: the center server IP for latency, the
 * resolution options, first-frame arrival, cloud id, status and error text as strings.
 */
package cn.telvebex.gamehall.util.clickplayutils;

import cn.telvebex.gamehall.model.bean.ResolutionInfo;

import java.util.ArrayList;

public interface X86DocumentCallback {
    // 获取实时时延任务
    void X86Latency(String centerServerIp);

    // 获取游戏挡位信息
    void x86GameResolutions(ArrayList<ResolutionInfo> resolutionInfos);

    // 获取第一帧任务
    void X86firstFrameArrived(String firstFrameArrived);

    // 获取云游戏id
    void X86cloudIdInfo(String cloudIdInfo);

    // 获取云游戏状态
    void X86cloudGameInfo(String cloudGameInfo);

    // 获取云游戏错误信息
    void X86cloudGameErr(String cloudGameErr);
}
