package cn.telvebex.gamehall.model.bean.rsp.vip;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The membership packages on sale. payType picks how one is paid (3 phone bill, 4 third party
 * with thirdBusinessCode); price is in yuan; duration and thirdDuration are days, "-1" unknown.
 */
public class QueryUerVipTypeListBeen extends BaseRspBean<ArrayList<QueryUerVipTypeListBeen.ResultDataBean>> {

    public static class ResultDataBean {
        public String name;
        public String description;
        public int payType;
        public String businessCode;
        public String thirdBusinessCode;
        public double price;
        public String discountPrice;
        public boolean showDiscountPrice;
        public String discountDescription;
        public String duration;
        public String thirdDuration;
        public String monthlyContinuous;
        public boolean orderAllowable;
        public String packageType;
        public String isYearCard;
        public String supportPayType;
        public int recommend;
        /**
         * Set on the client when this package is selected by default rather than by the user.
         */
        public boolean mIsFromDefaultSelect;
    }
}
