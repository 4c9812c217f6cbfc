package cn.telvebex.gamehall.model.bean.rsp.login;

import cn.telvebex.gamehall.model.bean.entity.login.AuthLoginInfo;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Reply to a sign-in or token check: the user.
 */
public class LoginRspBean extends BaseRspBean<AuthLoginInfo> {
}
