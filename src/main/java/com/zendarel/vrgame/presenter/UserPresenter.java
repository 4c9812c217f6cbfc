/*
 * Fetches the member's VIP rights over HTTP and reports the result to the one UserCallback given
 * at construction. getVipInfo posts the request with needPop set to "1". A response carrying both
 * resultData and memberRights goes to setVipInfoData; a null response, missing data, connection
 * failure or server failure goes to setVipInfoFail.
 */
package com.zendarel.vrgame.presenter;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;

import java.util.HashMap;

public class UserPresenter {
    /**
     * Gets every outcome of getVipInfo and is called with no null check, so the constructor needs
     * a non-null callback.
     */
    UserCallback userCallback;

    public UserPresenter(UserCallback userCallback) {
        this.userCallback = userCallback;
    }

    public interface UserCallback {
        void setVipInfoData(UserVipInfoBeen userVipInfoBeen);

        void setVipInfoFail();
    }

    public void getVipInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("needPop","1");
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.1.5/queryMemberRightsAndTime", params, UserVipInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                if (object == null) {
                    userCallback.setVipInfoFail();
                    return;
                }
                // The cast throws ClassCastException for an object that is not a BaseRspBean. A
                // BaseRspBean of another subtype fails the instanceof test, and then neither
                // callback fires.
                BaseRspBean baseRspBean = (BaseRspBean) object;
                if (baseRspBean instanceof UserVipInfoBeen) {
                    UserVipInfoBeen userVipInfoBeen = (UserVipInfoBeen) baseRspBean;
                    if (userVipInfoBeen.resultData != null && userVipInfoBeen.resultData.memberRights != null) {
                        userCallback.setVipInfoData(userVipInfoBeen);
                    } else {
                        userCallback.setVipInfoFail();
                    }
                }
            }

            @Override
            public void connectFail(String failStr) {
                userCallback.setVipInfoFail();
            }

            @Override
            public void fail(String s, String s1) {
                userCallback.setVipInfoFail();
            }
        });
    }
}
