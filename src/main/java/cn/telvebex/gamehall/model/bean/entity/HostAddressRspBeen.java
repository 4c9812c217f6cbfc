/*
 * Fixes BaseRspBean's payload type to a list of start-up parameters.
 */
package cn.telvebex.gamehall.model.bean.entity;

import java.util.List;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class HostAddressRspBeen extends BaseRspBean<List<HostAddressBeen>> {
}
