/*
 * Fetches a logged-in user's VIP rights and trial-card status, updating a global VIP flag and
 * SharedPreferences caches. queryUserVipInfo sets GlobalAboutGames.mCurrentUserIsVip, passes the
 * response to the view, then stores it as JSON under "userVipInfo". queryIsHasUserExperienceVip
 * stores "0" or "1" under "userTiYanKa". Both return silently when not logged in and report
 * failures through the same queryFail, so the view cannot tell which query failed.
 */
package cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.ExperienceVipBeen;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.rxjava.basemvp.BasePresenterImpl;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.google.gson.Gson;

public class QueryUserVipInfoPresenter extends BasePresenterImpl<QueryUserVipContact.view> implements QueryUserVipContact.presenter {

    public QueryUserVipInfoPresenter(QueryUserVipContact.view view) {
        super(view);

    }


    @Override
    public void queryUserVipInfo() {
        // When not logged in, nothing is sent and no view callback fires.
        if (!MiguSdkUtils.getInstance().isLogin()) {
            return;
        }
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.1.5/queryMemberRightsAndTime", baseRequestBean, UserVipInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object obj) {
                UserVipInfoBeen userVipInfoBeen = (UserVipInfoBeen) obj;
                // A null view or a response missing resultData or memberRights makes success a
                // no-op. The global flag, the cache and the dialog are left untouched and
                // queryFail is not called.
                if (view != null && userVipInfoBeen != null && userVipInfoBeen.resultData != null && userVipInfoBeen.resultData.memberRights != null) {
                    //有权益包 才按vipFlag设置是否为vip用户
                    if (!TextUtils.equals(userVipInfoBeen.resultData.memberRights.rightsType, "-1")) {
                        // Example: rightsType "2" with vipFlag true gives true, while rightsType
                        // "-1" with vipFlag true gives false.
                        GlobalAboutGames.getInstance().mCurrentUserIsVip = userVipInfoBeen.resultData.memberRights.vipFlag;
                    } else {
                        GlobalAboutGames.getInstance().mCurrentUserIsVip = false;
                    }
                    // The global flag is set before setData, so the view already reads the updated
                    // value.
                    view.setData(userVipInfoBeen);

                    // Caches the whole response serialized with Gson, overwriting any earlier
                    // entry.
                    SPUtils.putShareValue("userVipInfo", new Gson().toJson(userVipInfoBeen));
                }


            }

            @Override
            public void connectFail(String errorMsg) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.queryFail();
                }
            }

            @Override
            public void fail(String code, String msg) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.queryFail();
                }
            }
        });
    }

    /**
     * 查询体验卡状态，结果存为 "0" 或 "1"
     */
    public void queryIsHasUserExperienceVip() {
        if (!MiguSdkUtils.getInstance().isLogin()) {
            return;
        }
        // Sends an empty string as the body, unlike the BaseRequestBean used by queryUserVipInfo.
        HttpUtil.getInstance().postHandler("member/memberights/v9.0.0/queryIsMemberLogged", "", ExperienceVipBeen.class, new HttpCallBack() {
            @Override
            public void success(Object obj) {
                // The dialog is dismissed before any parsing, so it closes even when resultData is
                // missing.
                if (view != null) {
                    view.dismissLoadingDialog();
                }
                if (obj != null) {
                    BaseRspBean experienceVipBeen = (BaseRspBean) obj;
                    // With no resultData the cached "userTiYanKa" keeps its previous value.
                    if (experienceVipBeen.resultData == null) {
                        return;
                    }
                    if (experienceVipBeen instanceof ExperienceVipBeen) {
                        // TextUtils.equals is null-safe. Only "0" stores "0", while any other
                        // value, including a null isMemberLogged, stores "1".
                        if (TextUtils.equals(((ExperienceVipBeen) experienceVipBeen).resultData.isMemberLogged, "0")) {
                            // The cache is written only while a view is attached, even though the
                            // write itself does not use the view.
                            if (view != null)
                                SPUtils.putShareValue("userTiYanKa", "0");
                        } else {
                            if (view != null)
                                SPUtils.putShareValue("userTiYanKa", "1");
                        }
                    }
                }
            }

            @Override
            public void connectFail(String errorMsg) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.queryFail();
                }
            }

            @Override
            public void fail(String code, String msg) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.queryFail();
                }
            }
        });
    }


}
