package cn.telvebex.gamehall.event.cloudGamePlay;

public class NeedFinishCurrentRuningGame {
}
