/*
 * Topic detail response payload: the theme, its articles and a paging timestamp.
 */
package cn.telvebex.gamehall.model.bean.topic

import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean

import java.util.ArrayList

class TopicDetailRespBean : BaseRspBean<TopicDetailRespBean.Data>(){
    /**
     * Its queryTime matches the field of the same name in TopicDetailReqBean.
     */
    class Data{
        var themeInfo:ThemeInfo?=null
        var articleList:ArrayList<ArticleBaseBean>?=null
        var queryTime:String?=null // 时间戳，用于分页
    }
}
