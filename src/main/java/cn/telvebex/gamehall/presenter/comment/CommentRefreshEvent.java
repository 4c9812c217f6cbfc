/*
 * Event object whose single public flag asks for a comment list reload.
 */
package cn.telvebex.gamehall.presenter.comment;

/**
 * 请求刷新评论列表的事件
 */
public class CommentRefreshEvent {
    public boolean refresh;
}
