package cn.telvebex.gamehall.model.bean.rsp.login;

import cn.telvebex.gamehall.model.bean.entity.login.UserInfoBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Reply to the profile query.
 */
public class UserInfoRsp extends BaseRspBean<UserInfoBean> {
}
