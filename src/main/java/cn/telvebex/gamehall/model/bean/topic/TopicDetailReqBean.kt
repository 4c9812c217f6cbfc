/*
 * Request parameters for a topic detail page, all sent as strings.
 */
package cn.telvebex.gamehall.model.bean.topic

class TopicDetailReqBean {
    var themeId:String?=null
    var queryTime:String?=null
    var page:String?=null
    var size:String?=null
}
