package cn.telvebex.gamehall.model.bean.gamedetailbean;

/** Placeholder (owner: gh-model). */
public class GameTypeInfo {
    public int type;
}
