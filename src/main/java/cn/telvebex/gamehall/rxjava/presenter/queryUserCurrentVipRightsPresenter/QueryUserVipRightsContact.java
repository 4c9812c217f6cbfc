/*
 * Pairs a view that receives the user's current VIP rights, or just a failure, with a presenter
 * whose queryRightsByUserId starts that query.
 */
package cn.telvebex.gamehall.rxjava.presenter.queryUserCurrentVipRightsPresenter;

import cn.telvebex.gamehall.model.bean.rsp.vip.UserCurrentVipRightsBeen;
import cn.telvebex.gamehall.rxjava.basemvp.BasePresenter;
import cn.telvebex.gamehall.rxjava.basemvp.BaseView;

/**
 * Contract for reading the rights packages the user holds now.
 */
public interface QueryUserVipRightsContact {

    interface queryUserVipRightsListener extends BaseView {

        void queryUserVipRightsSuccess(UserCurrentVipRightsBeen mData);

        /**
         * The failure carries no error code or message.
         */
        void queryUserVipRightsFail();
    }

    interface presenter extends BasePresenter {

        void queryRightsByUserId();
    }
}
