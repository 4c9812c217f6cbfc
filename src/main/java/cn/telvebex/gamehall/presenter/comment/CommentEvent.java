/*
 * Plain event carrier for comment like, dislike, send and delete results; each field is public and
 * is set directly.
 */
package cn.telvebex.gamehall.presenter.comment;

/**
 * 评论点赞、点踩及发送、删除的结果事件
 */
public class CommentEvent {

    //点赞、点踩请求是否成功
    public boolean success = false;

    //是否发送了新评论
    public boolean add = false;

    //是否需要刷新列表
    public boolean refresh = false;

    //相关评论数据
    public BaseComment baseComment;

    //点赞、点踩的评论类型
    public int praiseType;

    public long commentId;
}
