package cn.telvebex.gamehall.event;

/** Placeholder (owner: gh-model). */
public class NetChangeEventForHM {
}
