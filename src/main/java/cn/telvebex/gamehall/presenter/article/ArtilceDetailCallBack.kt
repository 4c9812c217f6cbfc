/*
 * Receives the outcome of an article detail request from the presenter.
 */
package cn.telvebex.gamehall.presenter.article

import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean

interface ArtilceDetailCallBack {
    fun dataProvideByNet(isSucess:Boolean?, artilceBean:ArticleBaseBean?)
}
