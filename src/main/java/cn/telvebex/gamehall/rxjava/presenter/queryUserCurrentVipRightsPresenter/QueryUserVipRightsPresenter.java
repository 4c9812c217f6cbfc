/*
 * Queries the current user's rights with a null request body and hands the parsed
 * UserCurrentVipRightsBeen to its listener. Success requires both a parsed response and its
 * resultData. Anything else, including either failure callback, ends in queryUserVipRightsFail.
 */
package cn.telvebex.gamehall.rxjava.presenter.queryUserCurrentVipRightsPresenter;

import cn.telvebex.gamehall.model.bean.rsp.vip.UserCurrentVipRightsBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.rxjava.basemvp.BasePresenterImpl;

public class QueryUserVipRightsPresenter extends BasePresenterImpl<QueryUserVipRightsContact.queryUserVipRightsListener> implements QueryUserVipRightsContact.presenter {


    public QueryUserVipRightsPresenter(QueryUserVipRightsContact.queryUserVipRightsListener view) {
        super(view);
    }

    @Override
    public void queryRightsByUserId() {


        // A null body is passed; the user is not added here, so identification is left to
        // HttpUtil.
        HttpUtil.getInstance().postHandler("member/rights/v9.0.0/queryRightsByUserId", null, UserCurrentVipRightsBeen.class, new HttpCallBack() {

            @Override
            public void success(Object o) {
                // Unlike the failure callbacks, the success path never calls dismissLoadingDialog.
                if (view == null) {
                    return;
                }
                UserCurrentVipRightsBeen userCurrentVipInfoBeen = (UserCurrentVipRightsBeen) o;
                // A response whose resultData is null is reported as a failure, not passed on
                // empty.
                if (userCurrentVipInfoBeen != null && userCurrentVipInfoBeen.resultData != null) {
                    view.queryUserVipRightsSuccess(userCurrentVipInfoBeen);
                } else {
                    view.queryUserVipRightsFail();
                }
            }

            @Override
            public void connectFail(String errorMsg) {
                // Transport errors and server errors share this handling; the message and code are
                // not forwarded.
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.queryUserVipRightsFail();
                }
            }

            @Override
            public void fail(String code, String msg) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.queryUserVipRightsFail();
                }
            }
        });
    }

}
