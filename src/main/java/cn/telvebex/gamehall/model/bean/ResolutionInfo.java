package cn.telvebex.gamehall.model.bean;

/** Placeholder (owner: gh-model). */
public class ResolutionInfo {
}
