/*
 * Turns the server's membership response into a VipInfo, or returns null when the response, its
 * result data, its member rights or the rights type is missing or empty. A rights type of "-1"
 * returns at once with isVip false and vipType -1. Otherwise vipFlag picks the member kind, and
 * the limit-time fields pick how the remaining game time is shown.
 */
package cn.telvebex.gamehall.util.vip;

import android.text.TextUtils;

import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.util.DateUtil;

public class VipUtils {

    public static VipInfo transformVipInfo(UserVipInfoBeen userVipInfoBeen) {
        if (userVipInfoBeen == null) return null;
        if (userVipInfoBeen.resultData == null) return null;
        UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRightsBean = userVipInfoBeen.resultData.memberRights;
        if (memberRightsBean == null) return null;
        String rightsType = memberRightsBean.rightsType;
        if (TextUtils.isEmpty(rightsType)) return null;
        VipInfo vipInfo = new VipInfo();
        if (TextUtils.equals(rightsType, "-1")) {
            vipInfo.isVip = false;
            vipInfo.vipType = -1;
            return vipInfo;
        } else {
            vipInfo.isVip = true;
        }

        // isVip, set true above, stays true only when vipFlag is also set; vipExpireTime is filled
        // only for vipType 1.
        if (memberRightsBean.vipFlag) {
            if (TextUtils.equals(memberRightsBean.isMonthlyContinuous, "1")) {
                vipInfo.vipType = 2;
            } else {
                vipInfo.vipType = 1;
                vipInfo.vipExpireTime = memberRightsBean.vipExpireTime;
            }
        } else {
            vipInfo.isVip = false;
        }

        // Any isLimitTime other than "0", null included, gives type 2. With "0", DateUtil splits
        // remainTimeDisplay into hour and minute only when remainTime is above zero; otherwise
        // both stay "0".
        if (TextUtils.equals(memberRightsBean.isLimitTime, "0")) {
            if (memberRightsBean.remainTime > 0) {
                vipInfo.gameTimeType = 1;
                String[] times = DateUtil.formentFreeTime(memberRightsBean.remainTimeDisplay);
                vipInfo.hour = times[0];
                vipInfo.minute = times[1];
            } else {
                vipInfo.gameTimeType = 0;
            }
        } else {
            vipInfo.gameTimeType = 2;
        }
        return vipInfo;
    }

}
