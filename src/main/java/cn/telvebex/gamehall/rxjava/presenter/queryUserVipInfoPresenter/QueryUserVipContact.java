/*
 * Pairs the view callbacks with the presenter action for looking up a user's VIP information.
 */
package cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter;

import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.rxjava.basemvp.BasePresenter;
import cn.telvebex.gamehall.rxjava.basemvp.BaseView;

public interface QueryUserVipContact {

    interface view extends BaseView {


        /**
         * 查询用户VIP失败
         */
        void queryFail();

        /**
         * Receives the full parsed response once the presenter has accepted it.
         */
        void setData(UserVipInfoBeen userVipInfoBeen);
    }

    interface presenter extends BasePresenter {

        /**
         * 查询用户Vip信息
         */
        void queryUserVipInfo();

    }
}
