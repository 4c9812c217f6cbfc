/*
 * Response wrapper whose payload reports queue status: VIP flag, whether capacity is full, queue
 * reason and play permission.
 */
package cn.telvebex.gamehall.model.bean.rsp.game;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class AheadQueueInfo extends BaseRspBean<AheadQueueInfo.ResultDataBean> {

    public static class ResultDataBean {

        public String vipFlag;
        public boolean instanceOverFlowed;
        public String queueUpReason;
        public String canPlay;
    }
}
