/*
 * Posts an add-member-rights request and reports the result to its listener. The caller's object
 * is sent as the body and the response is parsed as AndVipRightsBeen. Each of the three callbacks
 * checks view first, so a null view turns the response into a no-op.
 */
package cn.telvebex.gamehall.rxjava.presenter.addMemberRightsPresenter;

import cn.telvebex.gamehall.model.bean.rsp.vip.AndVipRightsBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.rxjava.basemvp.BasePresenterImpl;

public class AddMemberRightsPresenter extends BasePresenterImpl<AddMemberRightsContact.addMembersRightsResultListener> implements AddMemberRightsContact.presenter {


    public AddMemberRightsPresenter(AddMemberRightsContact.addMembersRightsResultListener view) {
        super(view);
    }

    @Override
    public void addMemberRights(Object object) {
        // Whatever object the caller supplies is the request body, passed through unchanged.
        HttpUtil.getInstance().postHandler("member/memberights/v9.0.0/addMemberRights", object, AndVipRightsBeen.class, new HttpCallBack() {
            @Override
            public void success(Object obj) {
                // Returns before dismissing the loading dialog. With no view there is nothing to
                // update.
                if (view == null) {
                    return;
                }
                view.dismissLoadingDialog();
                AndVipRightsBeen andUserVipRightsBeen = (AndVipRightsBeen) obj;
                // A non-null parsed response counts as success without looking at its contents.
                // Only a null one becomes addFail.
                if (andUserVipRightsBeen != null) {
                    view.addSuccess(andUserVipRightsBeen);
                } else {
                    view.addFail();
                }
            }

            @Override
            public void connectFail(String errorMsg) {
                // Connection errors and server failures end the same way: dialog dismissed, then
                // addFail, with errorMsg, code and msg discarded.
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.addFail();
                }
            }

            @Override
            public void fail(String code, String msg) {
                if (view != null) {
                    view.dismissLoadingDialog();
                    view.addFail();
                }
            }
        });
    }
}
