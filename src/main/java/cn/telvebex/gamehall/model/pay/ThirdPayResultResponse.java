package cn.telvebex.gamehall.model.pay;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * A third-party payment's state: 0 pending, 1 paid, 2 failed.
 */
public class ThirdPayResultResponse extends BaseRspBean<Integer> {
}
