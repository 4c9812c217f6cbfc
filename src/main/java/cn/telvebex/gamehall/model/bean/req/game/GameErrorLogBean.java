package cn.telvebex.gamehall.model.bean.req.game;

import java.util.List;

/**
 * The game error records kept on the device, sent together.
 */
public class GameErrorLogBean {

    public List<GameErrorLogInfo> errorInfos;
}
