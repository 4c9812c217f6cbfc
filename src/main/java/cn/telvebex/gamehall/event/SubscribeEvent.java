package cn.telvebex.gamehall.event;

public class SubscribeEvent {
}
