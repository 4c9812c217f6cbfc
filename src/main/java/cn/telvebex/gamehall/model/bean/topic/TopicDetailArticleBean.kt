/*
 * Holds one topic article's text, validity times, praise data, media and linked games.
 */
package cn.telvebex.gamehall.model.bean.topic

import cn.telvebex.gamehall.model.bean.article.MediaBean

import java.util.ArrayList

class TopicDetailArticleBean {
    /**
     * id and praiseNum start at 0 rather than null until assigned.
     */
    var id:Long? = 0
    var title:String? = null
    var content:String? = null
    var effectiveTime:String? = null
    var expireTime:String? = null
    var praise:String? = null
    var praiseNum:Long? = 0
    var mediaType:String? = null
    var mediaList:ArrayList<MediaBean>?=null
    var gameList:ArrayList<GameBaseBean>?=null
}
