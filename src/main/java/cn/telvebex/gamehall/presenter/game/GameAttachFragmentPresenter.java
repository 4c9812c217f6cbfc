/*
 * Loads data for a game section screen and pushes results to the one
 * NotifictionVipFragmentDataListener given at construction. Subject lists, by-heat lists and
 * per-classify game lists each go through HttpUtil POST calls and report back through the
 * listener's success methods, where null means nothing to show. VIP status is delegated to a
 * QueryUserVipInfoPresenter, which calls back into this class as its view; this class then
 * forwards the result or chains a second query. Only the subject list is cached in
 * SharedPreferences, so it can be shown offline.
 */
package cn.telvebex.gamehall.presenter.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.GameClassifyBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.game.HostClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.game.SubjectListBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.ClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryVipActivitysyPicMode;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter.QueryUserVipContact;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter.QueryUserVipInfoPresenter;
import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAttachFragmentPresenter implements QueryUserVipContact.view {

    public static final String TAG = "GameAttachPresenter";
    /**
     * Created in the constructor with this instance as its view, so its outcomes arrive at setData
     * and queryFail.
     */
    private QueryUserVipInfoPresenter presenter;

    /**
     * Implemented by the screen; the success methods receive null when a list is missing or empty,
     * and needHidenView receives a numeric code per request.
     */
    public interface NotifictionVipFragmentDataListener {
        void getBannerAdSuccess(QueryVipActivitysyPicMode mVipAdInfos);

        void getPastSubjectsSuccess(List<SubjectListBean.Data> mSubjectList);

        void getHostGamesSuccess(ClassifyBeen mHostGamesBean);

        void getClassiflyGamesSuccess(ClassifyBeen mClassiflyBean);

        void needHidenView(int hidenViewMode);

        void getNewClassiflySuccess(ArrayList<GameClassifyBean.ClassifyListBean> mNewClassiflyList);

        void getFreeInTimeGameSuccess(List<GameDetail> freeInTimeGames);

        void getNewestGamesSuccess(List<GameDetail> mNewestGameList);

        void getAllPlayGameSuccess(List<GameDetail> allPlayGameList);

        void mCurrentUserVipInfo(UserVipInfoBeen.ResultDataBean.MemberRightsBean userVipInfoBen);

        void isExperienceVip(boolean isExperienceVip);

        void fail();

        void onLoginInfo(UserVipInfoBeen userVipInfoBen, int nextJumpPage);
    }

    private NotifictionVipFragmentDataListener listener;
    /**
     * 当前展示游戏分类ID
     */
    private int classiflyId = -1;

    public GameAttachFragmentPresenter(NotifictionVipFragmentDataListener dataListener) {
        listener = dataListener;
        presenter = new QueryUserVipInfoPresenter(this);
    }

    public int getHostClassiflyId() {
        return classiflyId;
    }


    /**
     * 获取精彩往期专题，无网络时使用缓存
     */
    public void getPastSubjects(int pageNumber, int pageSize, int queryCount) {
        // Offline, the page arguments are ignored and the JSON cached by the last successful
        // online load is replayed instead; a missing or empty cache, a null parse result or an
        // empty list all yield getPastSubjectsSuccess(null).
        boolean connected = NetworkUtils.isConnected();
        if (!connected) {
            String gameAttachFragmentSubjectCache = SPUtils.getShareString("game_attach_fragment_subject_cache");
            if (gameAttachFragmentSubjectCache == null || gameAttachFragmentSubjectCache.isEmpty()) {
                listener.getPastSubjectsSuccess(null);
                return;
            } else {
                SubjectListBean subjectListBean = new Gson().fromJson(gameAttachFragmentSubjectCache, SubjectListBean.class);
                if (subjectListBean == null) {
                    listener.getPastSubjectsSuccess(null);
                    return;
                }
                if (subjectListBean.resultData == null || subjectListBean.resultData.isEmpty()) {
                    listener.getPastSubjectsSuccess(null);
                    return;
                }
                listener.getPastSubjectsSuccess(subjectListBean.resultData);
                return;
            }
        }
        // Online, a page number or page size of zero or below ends the call with no request and no
        // listener callback.
        if (pageNumber <= 0 || pageSize <= 0)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        // The queryCount argument is sent under the key queryType.
        params.put("queryType", queryCount);
        // queryTime comes from the shared GlobalAboutGames singleton, not from an argument.
        params.put("queryTime", GlobalAboutGames.getInstance().mRecentlyRequestTime);


        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/querySubjectList", params, SubjectListBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                // A null response returns without notifying the listener.
                if (object == null) return;
                BaseRspBean baseRspBean = (BaseRspBean) object;
                // Only a SubjectListBean is handled; any other response type falls through with no
                // callback.
                if (baseRspBean instanceof SubjectListBean) {
                    SubjectListBean subjectListBean = (SubjectListBean) baseRspBean;
                    Log.d(TAG, "往期专题接口成功");
                    // A null list hides the section with code 11, while an empty list below
                    // reports null instead.
                    if (subjectListBean.resultData == null) {
                        if (listener != null) {
                            listener.needHidenView(11);
                        }
                        return;
                    }
                    if (!subjectListBean.resultData.isEmpty()) {
                        if (listener != null) {
                            // The cache is overwritten only with a non-empty result and only when
                            // a listener is present, so offline replay shows the last non-empty
                            // page fetched, whichever page number it was.
                            listener.getPastSubjectsSuccess(subjectListBean.resultData);
                            //SP缓存成功结果用于无网络时展示
                            SPUtils.putShareValue("game_attach_fragment_subject_cache", new Gson().toJson(subjectListBean));
                        }
                    } else {
                        if (listener != null) {
                            listener.getPastSubjectsSuccess(null);
                        }
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                // Both network failures and server failures map to listener.fail(), and the cache
                // is left untouched.
                L.e(TAG, "获取往期专题接口失败" + msg);
                if (listener != null) {
                    listener.fail();
                }
            }

            @Override
            public void fail(String msg, String code) {
                L.e(TAG, "获取往期专题接口失败" + msg);
                if (listener != null) {
                    listener.fail();
                }
            }
        });
    }


    /**
     * 按热度获取轻玩游戏列表
     */
    public void getHostGames(int lightplayCls, int pageNumber, int memberAreaFlag, String queryTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("classifyId", lightplayCls);
        params.put("pageNumber", pageNumber);
        // The page size is fixed at 10, whatever the caller wants.
        params.put("pageSize", 10);
        params.put("memberAreaFlag", memberAreaFlag);
        // queryTime is sent only when it is non-null; the server's queryTime from each response is
        // copied into the result, so the caller can pass it back.
        if (queryTime != null)
            params.put("queryTime", queryTime);
        HttpUtil.getInstance().postHandler("game/gameClassify/v9.2.1/queryLPGameListByHeat", params, HostClassifyBeen.class, new HttpCallBack() {
            @Override
            public void success(Object o) {
                // A null response hides the section with code 13 instead of reporting an empty
                // list.
                if (o == null) {
                    listener.needHidenView(13);
                    return;
                }

                BaseRspBean baseRspBean = (BaseRspBean) o;
                if (baseRspBean instanceof HostClassifyBeen) {
                    HostClassifyBeen hostClassifyBeen = (HostClassifyBeen) baseRspBean;
                    // Missing resultData, a missing list or an empty list all report null.
                    if (hostClassifyBeen.resultData == null || hostClassifyBeen.resultData.list == null || hostClassifyBeen.resultData.list.isEmpty()) {
                        listener.getHostGamesSuccess(null);
                        return;
                    }

                    //兼容原有结构
                    ClassifyBeen classifyBeen = new ClassifyBeen();
                    // The by-heat response is repackaged as a ClassifyBeen, so the listener
                    // handles both kinds of list through one type; for lightplayCls 7, the result
                    // carries classifyId "7", lightPlayGame true, and the server's list and
                    // queryTime.
                    ClassifyBeen.ResultDataBean resultDataBean = new ClassifyBeen.ResultDataBean();
                    resultDataBean.classifyId = lightplayCls + "";
                    resultDataBean.lightPlayGame = true;
                    resultDataBean.gameList = hostClassifyBeen.resultData.list;
                    resultDataBean.queryTime = hostClassifyBeen.resultData.queryTime;
                    classifyBeen.resultData = resultDataBean;
                    listener.getHostGamesSuccess(classifyBeen);
                    return;
                }
                // A response that is not a HostClassifyBeen, like the connect and server failures
                // below, also reports null, so the caller sees no difference between an empty list
                // and a failed request.
                listener.getHostGamesSuccess(null);
            }

            @Override
            public void connectFail(String s) {
                listener.getHostGamesSuccess(null);
            }

            @Override
            public void fail(String s, String s1) {
                listener.getHostGamesSuccess(null);
            }
        });
    }

    /**
     * 获取对应分类的游戏列表信息
     */
    public void getClassiflyGames(int classifyId, int pageNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("classifyId", classifyId);
        // Unlike getHostGames, queryTime here is always the current date from DateUtil, and the
        // page size is again 10.
        params.put("queryTime", DateUtil.getCurrenDate());
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 10);
        HttpUtil.getInstance().postHandler("game/gameClassify/v9.1.0/queryClassifyGames", params, ClassifyBeen.class, new HttpCallBack() {
            @Override
            public void success(Object o) {
                if (o == null) {
                    // A null response hides the section with code 14.
                    listener.needHidenView(14);
                    return;
                }

                BaseRspBean baseRspBean = (BaseRspBean) o;
                if (baseRspBean instanceof ClassifyBeen) {
                    ClassifyBeen tClassiflyBean = (ClassifyBeen) baseRspBean;
                    // The ClassifyBeen is passed through unchanged when its gameList has entries;
                    // otherwise, and on any failure, the listener gets null.
                    if (tClassiflyBean.resultData == null || tClassiflyBean.resultData.gameList == null || tClassiflyBean.resultData.gameList.isEmpty()) {
                        listener.getClassiflyGamesSuccess(null);
                        return;
                    }
                    listener.getClassiflyGamesSuccess(tClassiflyBean);
                    return;
                }
                listener.getClassiflyGamesSuccess(null);
            }

            @Override
            public void connectFail(String s) {
                listener.getClassiflyGamesSuccess(null);
            }

            @Override
            public void fail(String s, String s1) {
                listener.getClassiflyGamesSuccess(null);
            }
        });
    }

    /**
     * 获取并查询用户Vip信息
     */
    public void getUserVipInfo() {
        // A logged-out user short-circuits to onLoginInfo(null, 0) with no network call; otherwise
        // the result arrives at setData or queryFail.
        if (!MiguSdkUtils.getInstance().isLogin()) {
            listener.onLoginInfo(null, 0);
            return;
        }
        presenter.queryUserVipInfo();
    }


    /**
     * The loading UI hooks of the VIP view contract are left empty, so the VIP query shows no
     * progress indicator from here.
     */
    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void setData(UserVipInfoBeen userVipInfoBen) {
        // A null listener, response, resultData or memberRights ends processing silently, with
        // neither a success callback nor a fail callback.
        if (listener == null) {
            return;
        }
        if (userVipInfoBen == null) {
            return;
        }

        if (userVipInfoBen.resultData == null) {
            return;
        }
        if (userVipInfoBen.resultData.memberRights == null) {
            return;
        }
        UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRights = userVipInfoBen.resultData.memberRights;
        // A rightsType of "-1" triggers a second query for experience VIP through the same
        // presenter; any other value, including null, forwards the rights object directly.
        if (TextUtils.equals(memberRights.rightsType, "-1")) {
            presenter.queryIsHasUserExperienceVip();
        } else {
            listener.mCurrentUserVipInfo(memberRights);
        }
    }

    @Override
    public void queryFail() {
        if (listener != null) {
            listener.fail();
        }
    }

    /**
     * Builds an intent for WebBrowserAty from the activity's URL, share id and name, with the
     * title switch on, and starts it from ctt whether or not the user is logged in.
     */
    public void jumpToWebBrowserAvtivity(QueryVipActivitysyPicMode.ActivityForVipFrgMode activityForVipFrgMode, Context ctt) {
        Intent intent = new Intent(ctt, WebBrowserAty.class);
        intent.putExtra("WEB_URL", activityForVipFrgMode.activityUrl);
        intent.putExtra("WEB_TITLE_SWITCH", true);
        intent.putExtra("WEB_SHARE_ID", activityForVipFrgMode.shareId);
        intent.putExtra("WEB_SHARE_NAME", activityForVipFrgMode.name);
        if (MiguSdkUtils.getInstance().isLogin()) {
            if (activityForVipFrgMode.ssoType == 1) {
                intent.putExtra("WEB_URL", activityForVipFrgMode.activityUrl);
                if (MiguSdkUtils.getInstance().getLoginInfo() != null) {
                    String mTokenId = MiguSdkUtils.getInstance().getLoginInfo().phone;
                }
                ctt.startActivity(intent);
            } else {
                ctt.startActivity(intent);
            }
        } else {
            ctt.startActivity(intent);
        }
    }
}
