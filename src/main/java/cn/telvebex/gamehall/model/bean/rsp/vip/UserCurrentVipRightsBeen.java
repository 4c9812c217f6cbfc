/*
 * Models the response listing a user's current VIP rights packages, one ResultDataBean per
 * package, holding identity, timing, status, price and unsubscribe fields as the server sends
 * them.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.List;

/**
 * Description: 查询用户当前权益包
 */


public class UserCurrentVipRightsBeen extends BaseRspBean<List<UserCurrentVipRightsBeen.ResultDataBean>> {


    public static class ResultDataBean {
        /**
         * packageStatus: 0 未生效 1 可继续叠加 2 可接续 3 延时
         * packageType: 1 //权益包类型 1 普通（vip） 2 流量
         * expireTimeDisplay: 有效期
         * leftTime 本套餐剩余时长（如120小时30分钟）
         * startTimeDisplay: 生效时间
         * prompt: 提示信息 比如流量包是否可继续充值的文案
         * price 权益包价格 单位分 如6999
         * isUnsub : 1 （是否可退订，1--可退订，0--不可退订，-1--异常,查询不到用户）
         * idlePackage: 是否是闲时包
         */

        public int id;
        public long userId;
        public String phone;
        public int rightsType;
        public String startTime;
        public String expireTime;
        public int limitTime;
        public long totalTime;
        public String createTime;
        public String updateTime;
        public int deleteFlag;
        public int monthlyContinuous;
        public String packageId;
        public String packageName;
        /**
         * Held as a String although the status codes listed above are numeric, so compare against
         * "0" to "3" rather than ints.
         */
        public String packageStatus;
        public int source;
        public String ext1;
        public String ext2;
        public String ext3;
        public String ext4;
        public String ext5;
        /**
         * Starts at 1, the ordinary VIP type, and stays so unless something assigns it.
         */
        public int packageType = 1;
        public String expireTimeDisplay;
        public String leftTime;
        public String startTimeDisplay;
        public String prompt;
        /**
         * Kept as a String in fen: "6999" means 69.99 yuan.
         */
        public String price;
        public String subTime;
        public String unsubTime;
        public int isUnsub;
        public boolean idlePackage;
    }
}
