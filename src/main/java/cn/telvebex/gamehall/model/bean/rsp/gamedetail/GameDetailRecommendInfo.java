package cn.telvebex.gamehall.model.bean.rsp.gamedetail;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Games recommended on a game's detail page.
 */
public class GameDetailRecommendInfo extends BaseRspBean<ArrayList<GameDetail>> {
}
