/*
 * Fetches one article's detail by id and passes the result to a registered listener. Callers set
 * the listener first, then call getArticleDetail. The network callback reports success with the
 * article, or failure with null.
 */
package cn.telvebex.gamehall.presenter.article

import android.content.Context

import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean
import cn.telvebex.gamehall.model.bean.article.ArticleDetailResponse
import cn.telvebex.gamehall.net.HttpCallBack
import cn.telvebex.gamehall.net.HttpUtil

import java.util.HashMap

class ArtilceDetailPresenter {
    /**
     * If this is null when the response arrives, the result is dropped silently.
     */
    var callBack:ArtilceDetailCallBack?=null
    var context:Context?=null
    fun setListener(callBackOut:ArtilceDetailCallBack){
        this.callBack = callBackOut;
    }

    fun getArticleDetail(articleId:Long){
        val param = HashMap<String,Any>()
        param["articleId"] = articleId
        HttpUtil.getInstance()
            .postHandler("game/article/v9.1.0/queryDetailById", param, ArticleDetailResponse::class.java, object : HttpCallBack{
                override fun success(obj: Any?) {

                    // A null response still reports success as true with null data, so listeners
                    // must check both.
                    val data : ArticleBaseBean? = (obj as ArticleDetailResponse?)?.resultData
                    callBack?.dataProvideByNet(true, data)
                }

                override fun connectFail(msg: String) {
                    callBack?.dataProvideByNet(false, null)
                }

                override fun fail(msg: String, returnCode: String) {
                    callBack?.dataProvideByNet(false, null)
                }

            })
    }

}
