package cn.telvebex.gamehall.model.bean.rsp.vip;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Reply to adding member rights with a redeem code; only its arrival is used.
 */
public class AndVipRightsBeen extends BaseRspBean<Object> {
}
