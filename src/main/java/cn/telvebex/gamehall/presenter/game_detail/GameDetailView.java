/*
 * Callbacks through which GameDetailPresenter delivers each detail section; every method can
 * receive null, which means the request failed or returned no data.
 */
package cn.telvebex.gamehall.presenter.game_detail;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.GameBaseInfo;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.GameDetailDeveloperInfo;

import java.util.ArrayList;

public interface GameDetailView {

    void setGameBaseInfo(GameBaseInfo gameBaseInfo);

    void setGameRecommend(ArrayList<GameDetail> list);

    void setGameDeveloper(GameDetailDeveloperInfo gameDetailDeveloperInfo);

    void setGameArticle(ArrayList<ArticleBaseBean> list);

}
