package cn.telvebex.gamehall.model.bean.rsp.history;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Reply to a light-play start: the game to launch.
 */
public class StartPlayBean extends BaseRspBean<GameDetail> {
}
