package cn.telvebex.gamehall.model.bean.req.game;

import java.util.List;

/** Placeholder (owner: gh-model). */
public class GameErrorLogBean {
    public List<GameErrorLogInfo> errorInfos;
}
