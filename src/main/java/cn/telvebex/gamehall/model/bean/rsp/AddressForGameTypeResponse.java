/*
 * Response wrapper whose Data payload says whether and how a game may start: play permission,
 * membership flag, default route, whether VIP capacity is full, queue reason and start type.
 */
package cn.telvebex.gamehall.model.bean.rsp;

/**
 * 获取游戏地址，区分排队，共享，VIP等类型的接口返回
 */

public class AddressForGameTypeResponse extends BaseRspBean<AddressForGameTypeResponse.Data>{

    public class Data{
        /**
         * 是否可以进行游玩
         */
        public String canPlay;
        /**
         * 是否是会员
         */
        public String vipIdentityFlag;
        public String defaultRoute;
        /**
         * VIP用户是否占满(true占满)
         */
        public boolean instanceOverFlowed;
        /**
         * 排队原因
         */
        public String queueUpReason;
        /**
         * 启动类型
         */
        public String startType;
    }
}
