package cn.telvebex.gamehall.presenter.comment;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.List;

/**
 * 热评请求结果
 */
public class HotCommentResponse extends BaseRspBean<List<BaseComment>> {


}
