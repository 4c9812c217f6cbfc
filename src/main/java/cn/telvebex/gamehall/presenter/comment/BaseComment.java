package cn.telvebex.gamehall.presenter.comment;

/**
 * A comment as the comment endpoints return it.
 */
public class BaseComment {
}
