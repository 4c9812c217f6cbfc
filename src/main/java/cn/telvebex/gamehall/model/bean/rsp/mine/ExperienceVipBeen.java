package cn.telvebex.gamehall.model.bean.rsp.mine;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Whether the user has taken the trial membership; isMemberLogged "0" means not yet.
 */
public class ExperienceVipBeen extends BaseRspBean<ExperienceVipBeen.ResultDataBean> {

    public static class ResultDataBean {
        public String isMemberLogged;
    }
}
