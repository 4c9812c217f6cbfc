/*
 * View contract that receives either a loaded article list or a bare failure signal.
 */
package cn.telvebex.gamehall.presenter.game_detail

import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean

interface IMoreThemeView {
    fun success(list:ArrayList<ArticleBaseBean>)
    fun fail()
}
