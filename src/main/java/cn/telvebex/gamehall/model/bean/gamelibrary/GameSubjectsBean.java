package cn.telvebex.gamehall.model.bean.gamelibrary;

/**
 * A game subject shown as a module of the recommend list.
 */
public class GameSubjectsBean {
}
