/*
 * Loads one page of a game's articles over HTTP and reports the outcome to the attached
 * IMoreThemeView. getMoreTheme builds a paged request and posts it through HttpUtil. The callback
 * sends a non-null article list to success. Every other outcome, whether missing data, server
 * failure or connection failure, goes to fail.
 */
package cn.telvebex.gamehall.presenter.game_detail

import cn.telvebex.gamehall.base.BaseKotlinPresenter
import cn.telvebex.gamehall.model.bean.req.detail.GameDetailRequestBean
import cn.telvebex.gamehall.model.bean.topicbean.RecommendRspBean
import cn.telvebex.gamehall.net.HttpCallBack
import cn.telvebex.gamehall.net.HttpUtil

class MoreThemePresenter : BaseKotlinPresenter<IMoreThemeView>() {
    fun getMoreTheme(gameId:String,page:Int,pageSize:Int){
        val bean = GameDetailRequestBean()
        bean.gameId = gameId
        bean.pageNumber =page
        bean.pageSize = pageSize
        HttpUtil.getInstance().postHandler(
            "game/gameDetail/v9.2.1/getGameArticles",bean,RecommendRspBean::class.java
            ,object:HttpCallBack{
                override fun success(responseObj: Any?) {
                    // Returns early when no view is attached by the time the response arrives.
                    if(mView==null){
                        return
                    }
                    // A null response, resultData or articleList goes to fail rather than to an
                    // empty success.
                    val bean = responseObj as RecommendRspBean?
                    val list = bean?.resultData?.articleList
                    if(list!=null){
                        mView?.success(list)
                    }else{
                        mView?.fail()
                    }
                }

                override fun fail(message: String?, returnCode: String?) {
                    mView?.fail()
                }

                override fun connectFail(message: String?) {
                    mView?.fail()
                }

            }
        )
    }
}
