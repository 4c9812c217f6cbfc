package cn.telvebex.gamehall.presenter.comment;

public class BaseComment {
}
