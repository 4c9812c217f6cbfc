package cn.telvebex.gamehall.model.bean.gamelibrary;

public class GameNewestBean {
}
