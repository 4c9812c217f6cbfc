/*
 * Loads the data shown on the game hall's floors by posting to fixed endpoints through the
 * HttpUtil singleton: recommended, newest, free and per-category games, categories, activities and
 * subjects. Most methods follow one pattern. The result is cast to the bean class passed to
 * postHandler, and a null bean or null payload counts as failure. Server failures and connection
 * failures reach the same no-argument fail(), and only the unwrapped payload goes to the caller's
 * callback. initLoadClassify is the exception: it has no callback and instead fills the two static
 * fields, the category list first and then one map entry per category as each follow-up response
 * arrives. Readers of those fields can therefore see them partly filled.
 */
package cn.telvebex.gamehall.presenter.game.gamelist;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.GameNewestBean;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyBean;
import cn.telvebex.gamehall.model.bean.rsp.game.GameActiveRspBean;
import cn.telvebex.gamehall.model.bean.rsp.game.GameListBean;
import cn.telvebex.gamehall.model.bean.rsp.game.GameListRespBean;
import cn.telvebex.gamehall.model.bean.rsp.game.SubjectListBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameFloorPresenter {
    /**
     * Maps classifyId to page 1 (pageSize 10) of that category's games. Only the inner callbacks
     * of initLoadClassify write it, and entries land in whatever order the responses arrive.
     * Nothing here removes entries, so an entry from an earlier load stays until the same
     * classifyId is written again.
     */
    public static HashMap<Integer, ArrayList<GameDetail>> classifyGameMap = new HashMap<>();
    /**
     * Category list from the latest successful queryClassifyList response in initLoadClassify; it
     * is null until that first arrives.
     */
    public static ArrayList<ClassifyBean.Data> classifyList;

    @SuppressWarnings("unused")
    public void getRecommend(final CallBack callBack) {
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryGameRecommend", new BaseRequestBean(), GameListBean.class,
                new HttpCallBack() {
                    @Override
                    public void success(Object result) {
                        // The cast relies on HttpUtil delivering an instance of the class passed
                        // to postHandler; any other type would throw ClassCastException here.
                        GameListBean gameListBean = (GameListBean) result;
                        // A null bean or null resultData is routed to fail(), so success() never
                        // receives null from this method.
                        if (gameListBean == null || gameListBean.resultData == null) {
                            if (callBack != null) {
                                callBack.fail();
                            }
                            return;
                        }
                        if (callBack != null) {
                            callBack.success(gameListBean.resultData);
                        }
                    }

                    @Override
                    public void fail(String resultCode, String resultDesc) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }

                    @Override
                    public void connectFail(String msg) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }
                });
    }

    @SuppressWarnings("unused")
    public void getNewArrival(final CallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", 1);
        params.put("pageSize", 6);
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryNewestGame", params, GameNewestBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                GameNewestBean gameNewestBean = (GameNewestBean) result;
                // The payload sits one level deeper than in getRecommend, so both resultData and
                // resultData.gameList must be non-null before it is handed on.
                if (gameNewestBean == null || gameNewestBean.resultData == null || gameNewestBean.resultData.gameList == null) {
                    if (callBack != null) {
                        callBack.fail();
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.success(gameNewestBean.resultData.gameList);
                }
            }

            @Override
            public void fail(String resultCode, String resultDesc) {
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void connectFail(String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }

    /**
     * Runs in two stages. It fetches the categories and stores them in classifyList, then posts
     * one queryClassifyGames request (page 1, size 10) per category and stores each answer in
     * classifyGameMap. N categories cause N+1 posts, so 4 categories give 5. Nothing signals
     * completion, and failures at either stage are silently ignored.
     */
    public void initLoadClassify() {
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryClassifyList", new BaseRequestBean(), ClassifyBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                ClassifyBean classifyBean = (ClassifyBean) result;
                if (classifyBean != null && classifyBean.resultData != null) {
                    // classifyList is replaced before any per-category response returns, so for a
                    // while it can list categories that have no map entry yet.
                    classifyList = classifyBean.resultData;
                    // data is final so each anonymous callback captures its own category, keeping
                    // the key written at the put matched to the request that produced the
                    // response.
                    for (final ClassifyBean.Data data : classifyList) {
                        // A new map per category keeps each request's classifyId separate from the
                        // others.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("classifyId", data.classifyId);
                        params.put("pageNumber", 1);
                        params.put("pageSize", 10);

                        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryClassifyGames", params, GameListRespBean.class,
                                new HttpCallBack() {
                                    @Override
                                    public void success(Object result) {
                                        GameListRespBean gameListRespBean = (GameListRespBean) result;
                                        if (gameListRespBean == null || gameListRespBean.resultData == null || gameListRespBean.resultData.gameList == null) {
                                            // A response without a game list leaves any earlier
                                            // entry for this classifyId unchanged.
                                            return;
                                        }
                                        classifyGameMap.put(data.classifyId, gameListRespBean.resultData.gameList);
                                    }

                                    @Override
                                    public void fail(String resultCode, String resultDesc) {

                                    }

                                    @Override
                                    public void connectFail(String msg) {

                                    }
                                });
                    }
                }
            }

            @Override
            public void fail(String resultCode, String resultDesc) {

            }

            @Override
            public void connectFail(String msg) {

            }
        });
    }

    @SuppressWarnings("unused")
    public void getClassify(final CallBack callBack) {
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryClassifyList", new BaseRequestBean(), ClassifyBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                ClassifyBean classifyBean = (ClassifyBean) result;
                if (classifyBean == null || classifyBean.resultData == null) {
                    if (callBack != null) {
                        callBack.fail();
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.success(classifyBean.resultData);
                }
            }

            @Override
            public void fail(String resultCode, String resultDesc) {
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void connectFail(String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void getGameByClassifyId(int classifyId, final CallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("classifyId", classifyId);
        params.put("pageNumber", 1);
        params.put("pageSize", 10);

        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryClassifyGames", params, GameListRespBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                GameListRespBean gameListRespBean = (GameListRespBean) result;
                // The list is nested under resultData, so a missing bean, missing resultData or
                // missing gameList all count as failure.
                if (gameListRespBean == null || gameListRespBean.resultData == null || gameListRespBean.resultData.gameList == null) {

                    if (callBack != null) {
                        callBack.fail();
                    }
                    return;
                }

                if (callBack != null) {
                    callBack.success(gameListRespBean.resultData.gameList);
                }

            }

            @Override
            public void fail(String resultCode, String resultDesc) {
                if (callBack != null) {
                    callBack.fail();
                }
            }

            @Override
            public void connectFail(String msg) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        });
    }


    @SuppressWarnings("unused")
    public void getActive(final CallBack callBack) {
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryActivityInfos", new BaseRequestBean(), GameActiveRspBean.class,
                new HttpCallBack() {
                    @Override
                    public void success(Object result) {
                        GameActiveRspBean gameActiveRspBean = (GameActiveRspBean) result;
                        if (gameActiveRspBean == null || gameActiveRspBean.resultData == null || gameActiveRspBean.resultData.activityList == null) {
                            if (callBack != null) {
                                callBack.fail();
                            }
                            return;
                        }
                        if (callBack != null) {
                            callBack.success(gameActiveRspBean.resultData.activityList);
                        }
                    }

                    @Override
                    public void fail(String resultCode, String resultDesc) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }

                    @Override
                    public void connectFail(String msg) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }
                });
    }

    /**
     * Same flow as getRecommend against queryFreeGame, with the same GameListBean response type
     * and the same unwrapping of resultData.
     */
    public void getFree(final CallBack callBack) {
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryFreeGame", new BaseRequestBean(), GameListBean.class,
                new HttpCallBack() {
                    @Override
                    public void success(Object result) {
                        GameListBean gameListBean = (GameListBean) result;
                        if (gameListBean == null || gameListBean.resultData == null) {
                            if (callBack != null) {
                                callBack.fail();
                            }
                            return;
                        }
                        if (callBack != null) {
                            callBack.success(gameListBean.resultData);
                        }
                    }

                    @Override
                    public void fail(String resultCode, String resultDesc) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }

                    @Override
                    public void connectFail(String msg) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }
                });
    }

    /**
     * Posts an empty BaseRequestBean to querySubjectList with no paging parameters, unlike
     * getSubjectList, which calls the same endpoint with pageNumber and pageSize.
     */
    public void getSubject(final CallBack callBack) {
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/querySubjectList", new BaseRequestBean(), SubjectListBean.class,
                new HttpCallBack() {
                    @Override
                    public void success(Object result) {
                        SubjectListBean subjectListBean = (SubjectListBean) result;
                        if (subjectListBean == null || subjectListBean.resultData == null) {
                            if (callBack != null) {
                                callBack.fail();
                            }
                            return;
                        }
                        if (callBack != null) {
                            callBack.success(subjectListBean.resultData);
                        }
                    }

                    @Override
                    public void fail(String resultCode, String resultDesc) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }

                    @Override
                    public void connectFail(String msg) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }
                });
    }

    /**
     * Fetches one page of subjects at the given pageNumber, with the page size fixed at 10.
     */
    public void getSubjectList(final int pageNumber, final boolean isLoadMore, final LoadMoreCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 10);
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/querySubjectList", params, SubjectListBean.class,
                new HttpCallBack() {
                    @Override
                    public void success(Object result) {
                        SubjectListBean subjectListBean = (SubjectListBean) result;
                        if (subjectListBean == null || subjectListBean.resultData == null) {
                            if (callBack != null) {
                                callBack.fail();
                            }
                            return;
                        }
                        if (callBack != null) {
                            callBack.success(subjectListBean.resultData);

                            // A page shorter than 10 is taken as the last one. Seven items on page
                            // 3 call success() and then loadMoreEnd(). Exactly 10 items do not end
                            // paging, so when the total is a multiple of 10 the caller asks for
                            // one more page, which returns fewer items, possibly none, and ends
                            // it. success() runs first, so the caller has the final items before
                            // it learns paging is over.
                            if (subjectListBean.resultData.size() < 10) {
                                callBack.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void fail(String resultCode, String resultDesc) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }

                    @Override
                    public void connectFail(String msg) {
                        if (callBack != null) {
                            callBack.fail();
                        }
                    }
                });
    }

    /**
     * success() receives the payload as Object, and its concrete type depends on which method was
     * called, so the receiver must cast it. fail() carries no reason.
     */
    public interface CallBack {
        void success(Object object);

        void fail();
    }

    /**
     * Adds loadMoreEnd(), which getSubjectList calls after success() when a page holds fewer than
     * 10 items.
     */
    public interface LoadMoreCallBack {
        void success(Object object);

        void fail();

        void loadMoreEnd();
    }
}
