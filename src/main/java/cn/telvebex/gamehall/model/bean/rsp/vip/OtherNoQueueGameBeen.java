package cn.telvebex.gamehall.model.bean.rsp.vip;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Games that can be played without queueing, offered while the user waits.
 */
public class OtherNoQueueGameBeen extends BaseRspBean<ArrayList<GameDetail>> {
}
