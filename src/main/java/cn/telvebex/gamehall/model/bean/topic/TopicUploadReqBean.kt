/*
 * Upload request carrying an event type and an array of theme ids.
 */
package cn.telvebex.gamehall.model.bean.topic

class TopicUploadReqBean(var eventType:Int?, var themeIdArray:IntArray?)
