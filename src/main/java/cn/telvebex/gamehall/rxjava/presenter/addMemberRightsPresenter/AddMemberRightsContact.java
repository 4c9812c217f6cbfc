package cn.telvebex.gamehall.rxjava.presenter.addMemberRightsPresenter;

import cn.telvebex.gamehall.model.bean.rsp.vip.AndVipRightsBeen;
import cn.telvebex.gamehall.rxjava.basemvp.BasePresenter;
import cn.telvebex.gamehall.rxjava.basemvp.BaseView;

/**
 * Contract between the redeem-code screen and the presenter that adds member rights.
 */
public interface AddMemberRightsContact {

    interface addMembersRightsResultListener extends BaseView {

        void addSuccess(AndVipRightsBeen result);

        void addFail();
    }

    interface presenter extends BasePresenter {

        void addMemberRights(Object object);
    }
}
