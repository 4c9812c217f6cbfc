package cn.telvebex.gamehall.model.bean.gamelibrary;

/**
 * A past selected subject of the game library.
 */
public class SelectSubjectsBean {
}
