/*
 * Checks the member's remaining play rights before a VR game starts, and queries the nolo support
 * endpoint, reporting each result through a small callback interface. queryMemberRight posts an
 * empty request and classifies the returned result data with CloudGamePlayManager. By the type
 * code it gets, it calls success, timeOut or fail, and can show a tip dialog whose order button
 * opens BuyDialog. queryNoloSupport posts a BaseRequestBean and passes the result data as text to
 * NoloSupportCallback. Every callback use in both methods is null-checked, so a caller may pass
 * null just to fire the request.
 */
package com.zendarel.vrgame.presenter;

import android.content.Context;

import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.dialog.BuyDialog;
import cn.telvebex.gamehall.widget.dialog.VrTipDialog;

import java.util.HashMap;

public class VrGamePresenter {

    /**
     * context hosts the dialogs and must still be usable when the response arrives. showDialog
     * decides whether codes 1001 and 1002 show a tip dialog or only notify callBack.
     */
    public void queryMemberRight(Context context, boolean showDialog, CallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.1.5/queryMemberRightsAndTime", params, UserVipInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                // A null response counts as failure, the same as a connection or server error.
                if (object == null) {
                    if (callBack != null) {
                        callBack.fail();
                    }
                    return;
                }
                if (object instanceof UserVipInfoBeen) {
                    UserVipInfoBeen userVipInfoBeen = (UserVipInfoBeen) object;
                    if (userVipInfoBeen.resultData == null) {
                        if (callBack != null) {
                            callBack.fail();
                        }

                        return;
                    }
                    // A missing memberRights is replaced with an empty MemberRightsBean, so the
                    // response is still classified rather than failed. A missing resultData, by
                    // contrast, fails at once above.
                    if (userVipInfoBeen.resultData.memberRights == null) {
                        userVipInfoBeen.resultData.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
                    }

                    // Only 1001, 1002 and 1003 are handled below; any other value calls no
                    // callback and shows nothing.
                    int type = CloudGamePlayManager.judgeCurrentGamePlayType(userVipInfoBeen.resultData);
                    // timeOut fires before any dialog, so the caller learns the result even when
                    // showDialog is false. In the dialog, the first button's callback is empty and
                    // the second opens BuyDialog.
                    if (type == 1001) {
                        if (callBack != null) {
                            callBack.timeOut();
                        }
                        if (showDialog) {
                            VrTipDialog dialog = new VrTipDialog(context, "剩余游戏时长已用完", "我知道了", "订购");
                            dialog.show();
                            dialog.setDoubleCallback(new VrTipDialog.DoubleBtnCallback() {
                                @Override
                                public void firstBtnClick() {

                                }

                                @Override
                                public void secondBtnClick() {
                                    BuyDialog buyDialog = new BuyDialog(context);
                                    buyDialog.show();
                                }
                            });
                        }
                    } else if (type == 1002) {
                        // success() comes only when the user taps the first button, while with
                        // showDialog false it fires straight away.
                        if (showDialog) {
                            VrTipDialog dialog = new VrTipDialog(context, "剩余游戏时长不足15分钟", "继续游戏", "订购");
                            dialog.show();
                            dialog.setDoubleCallback(new VrTipDialog.DoubleBtnCallback() {
                                @Override
                                public void firstBtnClick() {
                                    if (callBack != null)
                                        callBack.success();
                                }

                                @Override
                                public void secondBtnClick() {
                                    BuyDialog buyDialog = new BuyDialog(context);
                                    buyDialog.show();
                                }
                            });
                        } else if (callBack != null) {
                            callBack.success();
                        }

                    } else if (type == 1003) {
                        // 1003 succeeds at once and never shows a dialog, whatever showDialog is.
                        if (callBack != null)
                            callBack.success();
                    }
                } else {
                    // A non-null response of another class shows a short network-failure toast,
                    // then fails.
                    ToastUtils.showShortSafe("网络请求失败");
                    if (callBack != null) {
                        callBack.fail();
                    }
                }
            }

            @Override
            public void connectFail(String failStr) {
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void fail(String s, String s1) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }

    /**
     * timeOut differs from fail: the server answered and the rights were classified as 1001. fail
     * covers a null, malformed or undelivered response.
     */
    public interface CallBack {
        void success();

        void fail();

        void timeOut();
    }

    public void queryNoloSupport(NoloSupportCallback callback) {
        HttpUtil.getInstance().postHandler("game/nolo/v1.0.2.6/support", new BaseRequestBean(), BaseRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                // Casting null yields null, so the check below covers a missing response as well
                // as a missing resultData.
                BaseRspBean baseRspBean = (BaseRspBean) object;
                if (baseRspBean == null || baseRspBean.resultData == null) {
                    if (callback != null) {
                        callback.fail();
                    }
                    return;
                }
                // success gets resultData.toString(), not the object, so the text's format is
                // whatever that object's toString produces.
                String data = baseRspBean.resultData.toString();
                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void connectFail(String failStr) {
                if (callback != null) {
                    callback.fail();
                }
            }

            @Override
            public void fail(String s, String s1) {
                if (callback != null) {
                    callback.fail();
                }
            }
        });
    }

    /**
     * fail stands for a null response, missing result data, connection failure and server failure
     * alike.
     */
    public interface NoloSupportCallback {
        void success(String type);

        void fail();
    }
}
