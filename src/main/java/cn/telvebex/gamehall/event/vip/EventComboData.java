/*
 * Wraps one list of combo packages so it can travel through the event bus to its fragment.
 */
package cn.telvebex.gamehall.event.vip;

import java.util.List;

import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;

/**
 * Hands the combo packages to VipMemberComboFragment.
 */
public class EventComboData {

    /**
     * The reference is final, but the list itself is not copied, so changes the poster makes later
     * still show through.
     */
    public final List<QueryUerVipTypeListBeen.ResultDataBean> mVipMemberComboData;

    public EventComboData(List<QueryUerVipTypeListBeen.ResultDataBean> mVipMemberComboData) {
        this.mVipMemberComboData = mVipMemberComboData;
    }
}
