/*
 * Loads the data for a member game screen from separate endpoints: featured games, hot ranking,
 * newest and upcoming releases, and a classify list. Each result goes to the one
 * NotifictionVipFragmentDataListener given at construction. getVipFragmentData fires those five
 * requests together with no ordering between their replies, so the listener must accept them in
 * any order. Unusable replies call needHidenView with a section number, and network or server
 * errors call fail. Member info comes from a QueryUserVipInfoPresenter that reports back through
 * the QueryUserVipContact.view methods implemented here.
 */
package cn.telvebex.gamehall.presenter.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.GameClassifyBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyNameBeen;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.ClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.CommingGamesBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryVipActivitysyPicMode;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipChooseGameBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipHotGameBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter.QueryUserVipContact;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter.QueryUserVipInfoPresenter;
import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view of QueryUserVipInfoPresenter, so member-info results return through setData and
 * queryFail.
 */
public class VipFragmentPresenter implements QueryUserVipContact.view
{
    private static final String TAG = "VipFragmentPresenter";

    /**
     * Target for every result; it is assigned only in the constructor.
     */
    private NotifictionVipFragmentDataListener listener;

    //利用rxjava 获取会员信息
    private QueryUserVipInfoPresenter presenter;

    /**
     * Passing this to QueryUserVipInfoPresenter wires its replies back into setData and queryFail
     * below.
     */
    public VipFragmentPresenter(NotifictionVipFragmentDataListener listener)
    {
        this.listener = listener;
        presenter = new QueryUserVipInfoPresenter(this);
    }

    public void getVipFragmentData()
    {
        // Being offline only shows a toast. The requests below are still sent, and their failures
        // then arrive through listener.fail.
        if (!NetworkUtils.isConnected())
        {
            ToastUtils.showShort(R.string.net_disconnect_check);
        }
        // These requests run independently. getNewstGameOnline(1, true) also resets the shared
        // query time, so later pages of newest games are anchored to this load.
        getChooseGameForVip();
        getHotGameList();
        getNewstGameOnline(1, true);
        getPlanGameOnline("");
        getClassfinyList();
    }

    /**
     * 筛选分类
     */
    private void getClassfinyList()
    {
        // Sends an empty string as the body, so the classify list takes no parameters. A missing
        // or wrong-typed reply hides section 5.
        HttpUtil.getInstance().postHandler("game/gameClassify/v1.0.0.9/queryClassifyList", "", ClassifyNameBeen.class, new HttpCallBack()
        {
            @Override
            public void success(Object obj)
            {
                if (obj == null)
                {
                    listener.needHidenView(5);
                    return;
                }
                L.e(TAG, "获取获取分类列表成功");
                BaseRspBean bean = (BaseRspBean) obj;
                if (bean instanceof ClassifyNameBeen)
                {
                    ClassifyNameBeen bean1 = (ClassifyNameBeen) bean;
                    // A missing or empty list returns without calling needHidenView, so section 5
                    // keeps whatever it showed before.
                    if (bean1.resultData == null || bean1.resultData.isEmpty() || listener == null)
                    {
                        return;
                    }
                    // The whole bean is passed on, not just its resultData list.
                    listener.getClassifyDataSuccess((ClassifyNameBeen)obj);
                }
                else
                    {
                    listener.needHidenView(5);
                }
            }

            @Override
            public void connectFail(final String errorMsg)
            {
                L.e(TAG, "获取获取分类列表失败" + errorMsg);
                if (listener != null)
                {
                    listener.fail();
                }
            }

            @Override
            public void fail(final String errorCode, String errorMsg)
            {
                L.e(TAG, "获取获取分类列表失败" + errorCode);
                if (listener != null)
                {
                    listener.fail();
                }
            }
        });
    }

    /**
     * 精品游戏
     */
    private void getChooseGameForVip()
    {
        // Featured games for members, reported as section 1. A null reply, missing data, an empty
        // list or a wrong type all hide that section.
        HttpUtil.getInstance().postHandler("member/selection/v1.0.0.9/queryMemberGamesExternalSdk", "", VipChooseGameBeen.class, new HttpCallBack()
        {
            @Override
            public void success(Object obj)
            {
                if (obj == null)
                {
                    listener.needHidenView(1);
                    return;
                }
                L.e(TAG, "获取会员专享接口成功");
                BaseRspBean bean = (BaseRspBean) obj;
                if (bean instanceof VipChooseGameBeen)
                {
                    VipChooseGameBeen bean1 = (VipChooseGameBeen) bean;
                    if (bean1.resultData == null)
                    {
                        if (listener != null)
                        {
                            listener.needHidenView(1);
                        }
                        return;
                    }
                    // The cast assumes the parsed resultData is an ArrayList at runtime, which the
                    // listener method's parameter type requires.
                    ArrayList<VipChooseGameBeen.ResultDataBean> data = (ArrayList<VipChooseGameBeen.ResultDataBean>) bean1.resultData;
                    if (!data.isEmpty())
                    {
                        if (listener != null)
                        {
                            listener.getChooseGameForVipUser(data);
                        }
                    }
                    else
                    {
                        if (listener != null)
                        {
                            listener.needHidenView(1);
                        }
                    }
                }
                else
                    {
                    listener.needHidenView(1);
                }

            }

            @Override
            public void connectFail(final String errorMsg)
            {
                L.e(TAG, "获取会员专享接口失败" + errorMsg);
                if (listener != null)
                {
                    listener.fail();
                }
            }

            @Override
            public void fail(final String errorCode, String errorMsg)
            {
                L.e(TAG, "获取会员专享接口失败" + errorCode);
                if (listener != null)
                {
                    listener.fail();
                }
            }
        });
    }

    /**
     * 热门游戏
     */
    private void getHotGameList()
    {
        // Hot ranking, reported as section 3. num is sent as the string "10".
        Map map = new HashMap();
        map.put("num", "10");
        HttpUtil.getInstance().postHandler("game/GameRecommend/v1.0.0.9/queryGameRankList", map, VipHotGameBeen.class, new HttpCallBack()
        {
            @Override
            public void success(Object obj)
            {
                if (listener == null )
                {
                    listener.needHidenView(3);
                    return;
                }
                if (obj == null){
                    listener.needHidenView(3);
                    return;
                }
                L.e(TAG, "获取热门力作成功");
                // Casts straight to VipHotGameBeen without the instanceof check the other handlers
                // use; this relies on the response class requested above.
                VipHotGameBeen bean = (VipHotGameBeen) obj;
                if (bean.resultData == null)
                {
                    listener.needHidenView(3);
                    return;
                }
                // As with the featured list, an empty list hides section 3 instead of being
                // delivered.
                ArrayList<VipHotGameBeen.ResultDataBean> data = (ArrayList<VipHotGameBeen.ResultDataBean>) bean.resultData;
                if (!data.isEmpty())
                {
                    listener.getHotGameListSuccess(data);
                }
                else
                    {
                    listener.needHidenView(3);
                }
            }

            @Override
            public void connectFail(final String errorMsg)
            {
                L.e(TAG, "获取热门力作失败" + errorMsg);
                if (listener != null)
                {
                    listener.fail();
                }
            }

            @Override
            public void fail(final String errorCode, String errorMsg)
            {
                L.e(TAG, "获取热门力作失败" + errorCode);
                if (listener != null)
                {
                    listener.fail();
                }
            }
        });
    }

    /**
     * 最新上架
     *
     * @param pageNumber 页码
     * @param refresh    是否是刷新
     */
    public void getNewstGameOnline(final int pageNumber, boolean refresh)
    {
        // Unlike TasteFreshFragmentPresenter, pageNumber and pageSize go into the map as Integer
        // values, and pageSize is fixed at 10. When refresh is true, the shared request time is
        // stamped first, and queryTime carries it on this and later pages.
        Map map = new HashMap();
        if (refresh)
        {
            GlobalAboutGames.getInstance().mRecentlyRequestTime = DateUtil.getCurrenDate();
        }
        map.put("queryTime", GlobalAboutGames.getInstance().mRecentlyRequestTime);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 10);
        HttpUtil.getInstance().postHandler("game/GameRecommend/v1.0.1.0/queryNewGameListMemberSdk", map, ClassifyBeen.class, new HttpCallBack()
        {
            @Override
            public void success(Object obj)
            {
                // A null reply returns without hiding section 2 or calling fail.
                if (obj == null){
                    return;
                }
                L.e(TAG, "最新上架接口成功");
                BaseRspBean bean = (BaseRspBean) obj;
                if (bean instanceof ClassifyBeen)
                {
                    if (listener == null)
                    {
                        listener.needHidenView(2);
                        return;
                    }
                    ClassifyBeen bean1 = (ClassifyBeen)bean;
                    // Missing data calls both fail and needHidenView(2). An empty gameList is not
                    // checked and is delivered as is, so the listener sees an empty list.
                    if (bean1.resultData == null || bean1.resultData.gameList == null)
                    {
                        listener.fail();
                        listener.needHidenView(2);
                        return;
                    }
                    final List<GameDetail> gameList = ((ClassifyBeen) bean).resultData.gameList;
                    listener.getNewstGameOnlineSuccess(gameList);
                }
                else
                    {
                    listener.needHidenView(2);
                }
            }

            @Override
            public void connectFail(final String errorMsg)
            {
                L.e(TAG, "最新上架接口失败" + errorMsg);
                if (listener != null)
                {
                    listener.fail();
                }
            }

            @Override
            public void fail(final String errorCode, String errorMsg)
            {
                L.e(TAG, "最新上架接口失败" + errorCode);
                if (listener != null)
                {
                    listener.fail();
                }
            }
        });
    }

    /**
     * 即将上架
     */
    public void getPlanGameOnline(String num)
    {
        // Upcoming games, reported as section 4. num is forwarded unchanged, and
        // getVipFragmentData passes an empty string.
        Map map = new HashMap();
        map.put("num", num);
        HttpUtil.getInstance().postHandler("game/GameRecommend/v9.0.0/queryPlanGameList", map, CommingGamesBean.class, new HttpCallBack()
        {
            @Override
            public void success(Object obj)
            {
                if (listener == null)
                {
                    listener.needHidenView(4);
                    return;
                }
                if (obj == null){
                    listener.needHidenView(4);
                    return;
                }
                L.e(TAG, "获取即将上架接口成功");
                BaseRspBean bean = (BaseRspBean) obj;
                if (bean instanceof CommingGamesBean)
                {
                    CommingGamesBean bean1 = (CommingGamesBean) bean;
                    if (bean1.resultData == null)
                    {
                        listener.needHidenView(4);
                        return;
                    }
                    // Same ArrayList cast assumption as the featured list. Only a non-empty list
                    // reaches getPlanGameOnlineSuccess.
                    ArrayList<CommingGamesBean.ResultDataBean> data = (ArrayList<CommingGamesBean.ResultDataBean>) bean1.resultData;
                    if (!data.isEmpty())
                    {
                        listener.getPlanGameOnlineSuccess(data);
                    }
                    else
                        {
                        listener.needHidenView(4);
                    }
                }
                else
                    {
                    listener.needHidenView(4);
                }
            }

            @Override
            public void connectFail(final String errorMsg)
            {
                L.e(TAG, "获取即将上架接口失败" + errorMsg);
                if (listener != null)
                {
                    listener.fail();
                }
            }

            @Override
            public void fail(final String errorCode, String errorMsg)
            {
                L.e(TAG, "获取即将上架接口失败" + errorCode);
                if (listener != null)
                {
                    listener.fail();
                }
            }
        });
    }

    /**
     * 依据classId获取列表
     *
     * @param classifyId 分类id
     * @param pageNumber 页码
     * @param refresh    是否刷新
     */
    public void getGameListByClassId(String classifyId, int pageNumber, boolean refresh)
    {
        // Pages through games of one classify id, ten per page, with the same shared query time as
        // the newest list. A null reply hides section 5. Any other unusable reply calls
        // getVipGameSuccessByClassId(null), so null there means no list rather than an error.
        Map map = new HashMap();
        if (refresh)
        {
            GlobalAboutGames.getInstance().mRecentlyRequestTime = DateUtil.getCurrenDate();
        }
        map.put("classifyId", classifyId);
        map.put("queryTime", GlobalAboutGames.getInstance().mRecentlyRequestTime);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 10);
        HttpUtil.getInstance().postHandler("h5/province/v1.0.1.0/queryClassifyGames", map, ClassifyBeen.class, new HttpCallBack()
        {
            @Override
            public void success(Object obj)
            {
                if (obj == null) {
                    listener.needHidenView(5);
                    return;
                }
                BaseRspBean bean = (BaseRspBean) obj;
                // resultData is tested on the base type before the cast, and the cast to
                // ClassifyBeen.ResultDataBean below depends on that check.
                if (!(bean instanceof ClassifyBeen) ||bean.resultData==null )
                {
                    listener.getVipGameSuccessByClassId(null);
                    return;
                }
                ClassifyBeen bean1 = (ClassifyBeen) bean;
                if(((ClassifyBeen.ResultDataBean)bean1.resultData).gameList==null){
                    listener.getVipGameSuccessByClassId(null);
                    return;
                }
                // The full bean is passed, so the listener reads the page's gameList from
                // resultData itself.
                listener.getVipGameSuccessByClassId(bean1);
            }

            @Override
            public void connectFail(final String errorMsg)
            {
                if (listener != null)
                {
                    listener.fail();
                }
            }

            @Override
            public void fail(final String errorCode, String errorMsg)
            {
                L.e(TAG, "失败");
                if (listener != null)
                {
                    listener.fail();
                }
            }
        });
    }

    /**
     * 当前用户会员信息
     */
    public void getUserVipInfo()
    {
        // Without a login, no request is sent, and the listener gets onLoginInfo(null, 0) straight
        // away.
        if (!MiguSdkUtils.getInstance().isLogin())
        {
            listener.onLoginInfo(null, 0);
            return;
        }
        // The reply arrives later through setData or queryFail.
        presenter.queryUserVipInfo();
    }


    @Override
    public void setData(UserVipInfoBeen been)
    {
        if(listener==null){
            return;
        }
        // onLoginInfo receives the bean before any checks, so it also sees null or rights-less
        // replies. Only complete ones go on to the rights handling below.
        listener.onLoginInfo(been, 0);
        if (been == null || been.resultData==null|| been.resultData.memberRights==null ){
            return;
        }
        UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRights=been.resultData.memberRights;
        // A rightsType of "-1" triggers the experience-member query instead of
        // mCurrentUserVipInfo, so that listener call is skipped for such users.
        if (TextUtils.equals(memberRights.rightsType, "-1"))
        {
            //体验会员没有权益信息，查询体验会员信息
            presenter.queryIsHasUserExperienceVip();
        }
        else
        {
            listener.mCurrentUserVipInfo(memberRights);
        }

    }

    /**
     * Member-info failures share listener.fail with the list requests, so the listener cannot tell
     * them apart.
     */
    @Override
    public void queryFail()
    {
        if (listener != null)
        {
            listener.fail();
        }
    }

    /**
     * Left empty, so no dialog appears while member info loads.
     */
    @Override
    public void showLoadingDialog(String msg)
    {

    }

    @Override
    public void dismissLoadingDialog()
    {

    }

    /**
     * Opens WebBrowserAty for an activity with its URL, a title switch, the share id as a string,
     * and the name. Whatever the login state or ssoType, the same intent with the same extras is
     * started.
     */
    public void jumpToWebBrowserAvtivity(QueryVipActivitysyPicMode.ActivityForVipFrgMode activity, Context context)
    {
        //活动不需要登录也可以跳转
        Intent intent = new Intent(context, WebBrowserAty.class);
        intent.putExtra("WEB_URL", activity.activityUrl);
        intent.putExtra("WEB_TITLE_SWITCH", true);
        intent.putExtra("WEB_SHARE_ID", String.valueOf(activity.shareId));
        intent.putExtra("WEB_SHARE_NAME", activity.name);

        if (MiguSdkUtils.getInstance().isLogin())
        {
            //判断需不需要单点登录
            if (activity.ssoType == 1)
            {
                intent.putExtra("WEB_URL", activity.activityUrl);
                if (MiguSdkUtils.getInstance().getLoginInfo() != null)
                {
                    String phone = MiguSdkUtils.getInstance().getLoginInfo().phone;
                }
                context.startActivity(intent);
            }
            else{
                context.startActivity(intent);
            }
        }
        else{
            context.startActivity(intent);
        }

    }


    /**
     * Callbacks this presenter drives. needHidenView numbers the sections: 1 featured, 2 newest, 3
     * hot, 4 upcoming, 5 classify or class list.
     */
    public interface NotifictionVipFragmentDataListener
    {
        void getClassifyDataSuccess(ClassifyNameBeen been);

        void getChooseGameForVipUser(ArrayList<VipChooseGameBeen.ResultDataBean> bean);

        void getHotGameListSuccess(ArrayList<VipHotGameBeen.ResultDataBean> bean);

        void getNewstGameOnlineSuccess(List<GameDetail> bean);

        void getPlanGameOnlineSuccess(ArrayList<CommingGamesBean.ResultDataBean> bean);

        /**
         * A null argument means the class list reply was missing or unusable.
         */
        void getVipGameSuccessByClassId(ClassifyBeen bean);

        void getHostGamesSuccess(ClassifyBeen bean);

        void getClassiflyGamesSuccess(ClassifyBeen bean);

        void getNewClassiflySuccess(ArrayList<GameClassifyBean.ClassifyListBean> bean);

        /**
         * Carries no detail, and every request and the member query share it.
         */
        void fail();

        //用户会员信息
        void onLoginInfo(UserVipInfoBeen loginInfo, int type);

        /**
         * Called only for rights whose type is not "-1".
         */
        void mCurrentUserVipInfo(UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRights);

        //是否是体验会员
        void isExperienceVip(boolean isVip);

        //是否需要占位图
        void needHidenView(int type);
    }


}
