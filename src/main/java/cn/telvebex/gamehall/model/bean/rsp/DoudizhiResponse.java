package cn.telvebex.gamehall.model.bean.rsp;

import cn.telvebex.gamehall.model.bean.DoudizhuBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Start parameters of a web card game.
 */
public class DoudizhiResponse extends BaseRspBean<DoudizhuBean> {
}
