/*
 * Fixes BaseRspBean's payload type to a single ArticleBaseBean.
 */
package cn.telvebex.gamehall.model.bean.article;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class ArticleDetailResponse extends BaseRspBean<ArticleBaseBean> {
}
