/*
 * Wraps one list of long-lag packages so it can travel through the event bus to its fragment.
 */
package cn.telvebex.gamehall.event.vip;

import java.util.List;

import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;

/**
 * Hands the long-lag (idle-time) packages to VipMemberLongLagFragment.
 */
public class EventLongLagData {

    public final List<QueryUerVipTypeListBeen.ResultDataBean> mVipMemberLongLagData;

    /**
     * Stores the caller's list as it is, with no copy and no null check, so later edits to that
     * list show through here.
     */
    public EventLongLagData(List<QueryUerVipTypeListBeen.ResultDataBean> mVipMemberLongLagData) {
        this.mVipMemberLongLagData = mVipMemberLongLagData;
    }
}
