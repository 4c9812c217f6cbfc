package cn.telvebex.gamehall.model.bean.rsp.game;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * A plain list of games (recommended, free).
 */
public class GameListBean extends BaseRspBean<ArrayList<GameDetail>> {
}
