/*
 * Reports user actions on an article to the server as fire-and-forget posts. The event codes are
 * string constants in the companion object, so callers need no instance. uploadBehavior packs an
 * article id and one of these codes into a map and posts it.
 */
package cn.telvebex.gamehall.presenter

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean
import cn.telvebex.gamehall.net.HttpCallBack
import cn.telvebex.gamehall.net.HttpUtil

import java.util.HashMap

class UserBehaviorPresenter {

    companion object{
        val VIDEO_CLICK_PLAY = "3"
        val VIDEO_PLAY_10S_MOBILE = "4"
        val VIDEO_PLAY_10S_WIFI = "5"
        val VIDEO_PICTURE_CLICK = "6"
        val PICTURE_DOWNLOAD = "7" //图片下载
        val PICTURE_SWIP = "8" //图片滑动
        val CLICK_FULL_TEXT = "9" //点击全文
        val CLICK_PLAY_GAME = "10" //点击游戏
        val CLICK_GAME_NAME = "11" //点击游戏名称
        val CLICK_THEME_NAME = "13" //点击专题名称

        /**
         * Every outcome is ignored, whether success, connection failure or server error, so
         * callers get no feedback.
         */
        fun uploadBehavior(articleId:Long, event:String){
            val param = HashMap<String,Any>()
            param["articleId"] = articleId
            //事件类型
            param["event"] = event
            HttpUtil.getInstance()
                .postHandler("report/clientReport/v9.2.0/keyBehaviorReport", param, BaseRspBean::class.java, object : HttpCallBack{
                    override fun success(obj: Any?) {
                    }

                    override fun connectFail(msg: String) {
                    }

                    override fun fail(msg: String, returnCode: String) {
                    }

                })
        }
    }
}
