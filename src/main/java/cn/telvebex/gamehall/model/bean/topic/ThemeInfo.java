package cn.telvebex.gamehall.model.bean.topic;

public class ThemeInfo {
}
