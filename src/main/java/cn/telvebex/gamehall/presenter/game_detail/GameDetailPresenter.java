/*
 * Fetches four sections of a game's detail page (base info, recommended games, developer info and
 * the first page of articles), each by its own POST through the HttpUtil singleton, and hands each
 * result to an attached GameDetailView. The view field is the only shared state: attatch sets it,
 * disAttach clears it, and each callback checks it when the response arrives, so a response that
 * comes after detaching is dropped. Every failure, connection error, null response or null
 * resultData reaches the view as a null argument, so the view must treat null as nothing to show.
 * The four requests are independent, and none reads another's result.
 */
package cn.telvebex.gamehall.presenter.game_detail;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean;
import cn.telvebex.gamehall.model.bean.req.detail.GameDetailRequestBean;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.GameBaseInfo;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.GameDetailDeveloperInfo;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.GameDetailRecommendInfo;
import cn.telvebex.gamehall.model.bean.topicbean.RecommendRspBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;

import java.util.ArrayList;

public class GameDetailPresenter {

    /**
     * Receives every result. It is null while detached, and it is read when each response arrives
     * rather than when the request is sent.
     */
    private GameDetailView mGameDetailView;

    /**
     * Calling again replaces the view, so responses still pending are delivered to the newest
     * view.
     */
    public void attatch(GameDetailView mGameDetailView) {
        this.mGameDetailView = mGameDetailView;
    }

    /**
     * Responses that arrive after this return early instead of reaching the old view.
     */
    public void disAttach() {
        this.mGameDetailView = null;
    }

    /**
     * 获取游戏基本信息
     */
    public void getGameBaseInfo(String gameId) {
        // Only gameId is set here; unlike getGameArticle, the paging fields are left untouched.
        GameDetailRequestBean gameDetailRequestBean = new GameDetailRequestBean();
        gameDetailRequestBean.gameId = gameId;
        HttpUtil.getInstance().postHandler("game/gameDetail/v9.2.1/getGameBaseInfo",
                gameDetailRequestBean, GameBaseInfo.class, new HttpCallBack() {
                    @Override
                    public void success(Object o) {
                        // The view was detached between request and response, so the result is
                        // dropped without any view call.
                        if (mGameDetailView == null) {
                            return;
                        }
                        GameBaseInfo data = (GameBaseInfo) o;
                        // A missing response or payload is passed on as null, the same signal the
                        // failure callbacks send, so the view has one empty case to handle.
                        if (data == null || data.resultData == null) {
                            mGameDetailView.setGameBaseInfo(null);
                            return;
                        }
                        mGameDetailView.setGameBaseInfo(data.resultData);
                    }

                    // Connection failures and server errors both become null for the view; msg and
                    // errorCode are not forwarded.
                    @Override
                    public void connectFail(String msg) {
                        if (mGameDetailView != null) {
                            mGameDetailView.setGameBaseInfo(null);
                        }
                    }

                    @Override
                    public void fail(String errorCode, String msg) {
                        if (mGameDetailView != null) {
                            mGameDetailView.setGameBaseInfo(null);
                        }
                    }
                });
    }

    /**
     * 游戏经典推荐
     */
    public void getGameRecommend(final String gameId) {
        GameDetailRequestBean gameDetailRequestBean = new GameDetailRequestBean();
        gameDetailRequestBean.gameId = gameId;
        HttpUtil.getInstance().postHandler("game/gameDetail/v9.1.1/getRecommendGames",
                gameDetailRequestBean, GameDetailRecommendInfo.class, new HttpCallBack() {
                    @Override
                    public void success(Object o) {
                        // Same detach check as the other requests: nothing is delivered once the
                        // view is gone.
                        if (mGameDetailView == null) {
                            return;
                        }
                        GameDetailRecommendInfo data = (GameDetailRecommendInfo) o;
                        if (data == null || data.resultData == null) {
                            mGameDetailView.setGameRecommend(null);
                            return;
                        }

                        // This unchecked cast assumes resultData holds an ArrayList of GameDetail;
                        // any other runtime type throws ClassCastException here, inside the
                        // callback.
                        ArrayList<GameDetail> list = (ArrayList<GameDetail>) data.resultData;

                        mGameDetailView.setGameRecommend(list);
                    }

                    @Override
                    public void connectFail(String msg) {
                        if (mGameDetailView != null) {
                            mGameDetailView.setGameRecommend(null);
                        }
                    }

                    // The error details are discarded; the view only learns that there is no
                    // recommendation list.
                    @Override
                    public void fail(String errorCode, String msg) {
                        if (mGameDetailView != null) {
                            mGameDetailView.setGameRecommend(null);
                        }
                    }
                });
    }

    /**
     * 获取游戏开发者
     */
    public void getGameDeveloper(String gameId) {
        GameDetailRequestBean gameDetailRequestBean = new GameDetailRequestBean();
        gameDetailRequestBean.gameId = gameId;
        HttpUtil.getInstance().postHandler("game/gameDetail/v9.1.1/getDeveloperGames",
                gameDetailRequestBean, GameDetailDeveloperInfo.class, new HttpCallBack() {
                    @Override
                    public void success(Object o) {
                        if (mGameDetailView == null) {
                            return;
                        }
                        // resultData is passed to the view unchanged, without any conversion.
                        GameDetailDeveloperInfo data = (GameDetailDeveloperInfo) o;
                        if (data == null || data.resultData == null) {
                            mGameDetailView.setGameDeveloper(null);
                            return;
                        }
                        mGameDetailView.setGameDeveloper(data.resultData);
                    }

                    @Override
                    public void connectFail(String msg) {
                        if (mGameDetailView != null) {
                            mGameDetailView.setGameDeveloper(null);
                        }
                    }

                    @Override
                    public void fail(String errorCode, String msg) {
                        if (mGameDetailView != null) {
                            mGameDetailView.setGameDeveloper(null);
                        }
                    }
                });
    }

    /**
     * 获取游戏新闻
     */
    public void getGameArticle(String gameId) {
        GameDetailRequestBean gameDetailRequestBean = new GameDetailRequestBean();
        gameDetailRequestBean.gameId = gameId;
        // Only the first page of 10 articles is requested, and this presenter never asks for later
        // pages.
        gameDetailRequestBean.pageNumber = 1;
        gameDetailRequestBean.pageSize = 10;
        HttpUtil.getInstance().postHandler("game/gameDetail/v9.2.1/getGameArticles",
                gameDetailRequestBean, RecommendRspBean.class, new HttpCallBack() {
                    @Override
                    public void success(Object o) {
                        if (mGameDetailView == null) {
                            return;
                        }
                        RecommendRspBean data = (RecommendRspBean) o;
                        if (data == null || data.resultData == null) {
                            mGameDetailView.setGameArticle(null);
                            return;
                        }

                        // resultData is cast to RecommendRspBean and its articleList is taken. A
                        // null articleList reaches the view as null, just like the empty-response
                        // case.
                        ArrayList<ArticleBaseBean> list
                                = ((RecommendRspBean) data.resultData).articleList;

                        mGameDetailView.setGameArticle(list);
                    }

                    @Override
                    public void connectFail(String msg) {
                        if (mGameDetailView != null) {
                            mGameDetailView.setGameArticle(null);
                        }
                    }

                    // Any error leaves the article section empty via null.
                    @Override
                    public void fail(String errorCode, String msg) {
                        if (mGameDetailView != null) {
                            mGameDetailView.setGameArticle(null);
                        }
                    }
                });
    }
}
