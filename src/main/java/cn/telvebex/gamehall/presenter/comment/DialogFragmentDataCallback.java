/*
 * Callback pair that lets a comment dialog read and write its draft text.
 */
package cn.telvebex.gamehall.presenter.comment;

/**
 * 评论弹出框与其他组件的数据交互回调
 */
public interface DialogFragmentDataCallback {

    String getCommentText();

    void setCommentText(String text, boolean save);

}
