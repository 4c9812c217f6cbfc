package cn.telvebex.gamehall.config;

public class Globals {
    public static boolean FEED_BACK_SUCCESS = false;
}
