package cn.telvebex.gamehall.model.bean.directionalflow;

public class PseudoCodeResponse {
}
