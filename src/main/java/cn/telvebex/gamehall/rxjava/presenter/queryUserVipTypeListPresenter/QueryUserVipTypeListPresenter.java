/*
 * Wraps the member (VIP) HTTP endpoints behind HttpUtil.postHandler and reports each outcome to
 * the one QueryUserVipTypeListener given to the constructor. Two polling loops run on a
 * WeakHandler. queryRightsByOrderId re-posts runnable until the order's rights come back with an
 * expire time, or until five runs pass. queryHuaFeiPayResult re-posts mHuaFeiRequestRunable until
 * the member record shows a continuous monthly plan, or until its counter reaches five. Both loops
 * keep their progress in mutable fields and share mWeakHander, so one presenter should drive one
 * order at a time; the other calls are single requests with no retry.
 */
package cn.telvebex.gamehall.rxjava.presenter.queryUserVipTypeListPresenter;

import android.content.Context;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.MemberOpenTypeListBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryRightsByOrderBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.ThridPayConsecutiveMonthlyBeen;
import cn.telvebex.gamehall.net.GamePlayEventReportUtil;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.Utils;
import cn.telvebex.gamehall.widget.banner.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryUserVipTypeListPresenter {

    private static final String TAG = "QueryUserVipTypeListPre";
    /**
     * Receiver of all results; it is assigned only in the constructor and never replaced.
     */
    private QueryUserVipTypeListener view;
    /**
     * Ids of the two fixed entries that setCommonOpenType builds; they do not come from any
     * response.
     */
    public static final String CODE_OPEN = "code_open";
    public static final String CREDITS_EXCHANGE = "creditsExchange";
    /**
     * Codes passed to view.fail: 1 covers every failure of the vip list request, and 2 is used
     * when order-rights polling is offline or runs out of attempts.
     */
    public static final int QUERY_ERROR_1 = 1;
    public static final int QUERY_ERROR_2 = 2;
    //华费支付失败
    public static final int HUA_FEI_PAY_FAIL = 3;

    //轮询间隔，取自全局配置
    private final int DELAY_TIME = GlobalAboutGames.getInstance().queryQueueInterval;

    /**
     * Arguments of the last queryRightsByOrderId call, stored so that runnable can reissue the
     * same request without the caller.
     */
    private String mOrderId;
    //是否是三方支付连续包月
    private boolean mIsThirdMonthly;
    /**
     * Handler shared by both loops. queryRightsByOrderId sets it only while it is still null, but
     * every public queryHuaFeiPayResult call replaces it.
     */
    private WeakHandler mWeakHander;
    /**
     * Retry step for the order-rights loop. Each run increments mRequestNumber before checking it.
     * Starting from 0, runs 1 to 4 reissue the query and run 5 reports failure instead, so at most
     * five requests go out, about a second apart.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mRequestNumber++;
            //请求5次
            if (mRequestNumber == 5) {
                if (mIsHuaFeiPay) {
                    view.fail(HUA_FEI_PAY_FAIL);
                }else {
                    view.fail(QUERY_ERROR_2);
                }
                mRequestNumber = 0;
            } else {
                // Re-queries with the stored fields and with mWeakHander, which can be a different
                // handler from the one the triggering callback used.
                queryRightsByOrderId(mOrderId, mWeakHander, mIsHuaFeiPay, mIsThirdMonthly, mPayType);
            }
        }
    };
    private boolean mIsHuaFeiPay;
    private String mPayType;
    /**
     * Retry step for the HuaFei loop. Starting from count 0, runs raise the count to 1..5 and send
     * a query each time, and the sixth run sees 5 and calls queryHuaFeiPaySuccess. The view
     * therefore gets the same callback whether membership was confirmed or the attempts ran out.
     */
    private Runnable mHuaFeiRequestRunable = new Runnable() {
        @Override
        public void run() {
            if (mHuaFeiRequestNumber >= 5){
                if (view != null){
                    view.queryHuaFeiPaySuccess();
                    // The counter is reset only when a view exists, so with a null view it stays
                    // at 5 and each later run takes this branch again.
                    mHuaFeiRequestNumber = 0;
                }
            }else {
                mHuaFeiRequestNumber++;
                queryHuaFeiPayResult();
            }
        }
    };
    private int mRequestNumber = 0;
    private int mHuaFeiRequestNumber = 0;

    /**
     * Stores the listener; no request is sent until one of the query methods is called.
     */
    public QueryUserVipTypeListPresenter(QueryUserVipTypeListener view) {
        this.view = view;
    }

    /**
     * 获取用户开通的会员类别
     */
    public void queryVipList(Object params, final boolean userIsMember) {
        HttpUtil.getInstance().postHandler("h5/memberQuery/v1.0.1.0/queryOrderListForSdk", params,
                QueryUerVipTypeListBeen.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        if (view == null || data == null) {
                            return;
                        }
                        QueryUerVipTypeListBeen vipListBeen = (QueryUerVipTypeListBeen) data;
                        //校验会员回调数据，有数据时进行回调
                        if (vipListBeen.resultData != null) {
                            view.querySuccess(vipListBeen, userIsMember);
                            // The open-type list is built locally and is sent only after
                            // querySuccess, and only on the success branch.
                            view.queryOpenTypeSuccess(setCommonOpenType(Utils.getContext()));
                        } else {
                            view.fail(QUERY_ERROR_1);
                        }
                    }

                    @Override
                    public void connectFail(String message) {
                        if (view != null) {
                            view.fail(QUERY_ERROR_1);
                        }
                    }

                    @Override
                    public void fail(String errorMsg, String errorCode) {
                        if (view != null) {
                            view.fail(QUERY_ERROR_1);
                        }
                    }
                });
    }


    /**
     * 设置会员可开通集合
     */
    private ArrayList<MemberOpenTypeListBean> setCommonOpenType(Context context) {
        ArrayList<MemberOpenTypeListBean> lists = new ArrayList<>();
        MemberOpenTypeListBean beanOne = new MemberOpenTypeListBean();
        beanOne.id = CODE_OPEN;
        beanOne.name = context.getResources().getString(R.string.get_vip_style3_detail);
        beanOne.memberType = 0;
        lists.add(beanOne);
        MemberOpenTypeListBean beanTwo = new MemberOpenTypeListBean();
        beanTwo.id = CREDITS_EXCHANGE;
        beanTwo.name = context.getResources().getString(R.string.get_vip_style4_detail);
        beanOne.memberType = 0;
        lists.add(beanTwo);
        return lists;
    }

    /**
     * @param orderId 订单id
     * @param handler  延时handler
     */
    public void queryRightsByOrderId(final String orderId, final WeakHandler handler, boolean isHuaFeiPay, final boolean isThirdMonthly, final String payType) {
        if (!NetworkUtils.isConnected()){
            if (mIsHuaFeiPay){
                view.fail(HUA_FEI_PAY_FAIL);
            }else {
                view.fail(QUERY_ERROR_2);
            }
            return;
        }
        // These stores must happen before the request, because runnable reads them when a retry
        // fires.
        mIsThirdMonthly = isThirdMonthly;
        mOrderId = orderId;
        mPayType = payType;
        // Only the first handler is kept for the re-query in runnable; the callbacks below
        // schedule on the handler argument.
        if (mWeakHander == null){
            mWeakHander = handler;
        }
        this.mIsHuaFeiPay = isHuaFeiPay;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpUtil.getInstance().postHandler("member/rights/v1.0.0.1/queryRightsByOrderId", params,
                QueryRightsByOrderBeen.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        // A null response is treated as "rights not ready yet" and retried after
                        // 1000 ms. Retries only end through the counter in runnable.
                        if (data == null) {
                            handler.removeCallbacksAndMessages(runnable);
                            //未查询到订单下的会员权益，1秒后重新查询
                            handler.postDelayed(runnable, 1000);
                            return;
                        }
                        if (data instanceof QueryRightsByOrderBeen) {
                            QueryRightsByOrderBeen queryRightsByOrderBeen = (QueryRightsByOrderBeen) data;
                            // Rights count as granted only when resultData has a non-empty
                            // expireTime; anything else schedules another attempt.
                            if (queryRightsByOrderBeen.resultData == null || TextUtils.isEmpty(queryRightsByOrderBeen.resultData.expireTime)) {
                                //未查询到订单下的会员权益，1秒后重新查询
                                handler.postDelayed(runnable, 1000);
                                return;
                            }
                            // Pending retries are cleared before the result is reported. The
                            // counter is then reset so the next order gets the full five attempts.
                            handler.removeCallbacksAndMessages(runnable);
                            if (view != null) {
                                view.queryRightByOrder(queryRightsByOrderBeen,mIsHuaFeiPay, isThirdMonthly, payType,orderId);
                            }
                            mRequestNumber = 0;
                        } else {
                            handler.removeCallbacksAndMessages(runnable);
                            //未查询到订单下的会员权益，1秒后重新查询
                            handler.postDelayed(runnable, 1000);
                        }
                    }

                    @Override
                    public void connectFail(String message) {
                        // Unlike the other branches, this passes null and so clears every pending
                        // callback and message on the handler. That can include posts of the
                        // HuaFei loop when both loops use the same handler.
                        handler.removeCallbacksAndMessages(null);
                        //请求失败，1秒后重新查询
                        handler.postDelayed(runnable, 1000);
                    }

                    @Override
                    public void fail(String errorMsg, String errorCode) {
                        handler.removeCallbacksAndMessages(runnable);
                        //请求失败，1秒后重新查询
                        handler.postDelayed(runnable, 1000);
                    }
                });
    }

    /**
     * 查询三方支付连续包月状态
     * 并且判断是否可退订三方支付连续包月
     */
    public void queryThirdPayConsecutiveMonthlStatus(String orderId) {
        L.e(TAG, "三方连续包月请求参数"+orderId);
        Map params = new HashMap();
        params.put("chargeId", orderId);
        HttpUtil.getInstance().postHandler("member/thirdpay/v1.0.0.4/queryThirdOrderStatus", params,
                ThridPayConsecutiveMonthlyBeen.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        if (data == null) {
                            return;
                        }
                        //查询三方连续包月状态成功，回调之后判断是否可退订连续包月
                        if (data instanceof ThridPayConsecutiveMonthlyBeen) {
                            ThridPayConsecutiveMonthlyBeen beenN = (ThridPayConsecutiveMonthlyBeen) data;
                            if (beenN.resultData == null || beenN.resultData.list == null || beenN.resultData.list.isEmpty()) {
                                return;
                            }
                            L.e(TAG, "查询三方连续包月状态成功");
                            // Keyed by chargeId, so repeated entries collapse into one. Only the
                            // value true is ever stored.
                            Map<String,Boolean> unsubscribeStatus = new HashMap<>();
                            ArrayList<String> orderIdS = new ArrayList<>();
                            for (ThridPayConsecutiveMonthlyBeen.ResultDataBean.ListBean bean : beenN.resultData.list) {
                                if (bean == null) {
                                    continue;
                                }
                                //订单状态为1时已订购三方连续包月
                                if (TextUtils.equals(bean.orderStatus,"1")){
                                    L.e(TAG,"已经是三方订购连续包月");
                                    unsubscribeStatus.put(bean.chargeId,true);
                                }
                                if (TextUtils.equals(bean.isFirstOrder,"0")){
                                    orderIdS.add(bean.chargeId);
                                }
                            }
                            if (!unsubscribeStatus.isEmpty() && view != null) {
                                view.userThirdMonthlyStatus(unsubscribeStatus);
                            }
                            if (!orderIdS.isEmpty() && view != null){
                                view.userThirdMonthlyOrderStatus(orderIdS);
                            }
                        }
                    }

                    @Override
                    public void fail(String errorMsg, String errorCode) {
                        // The endpoint name is passed along so the error log shows which request
                        // failed.
                        uploadErrorInfo(errorCode, errorMsg, "queryThirdOrderStatus");
                    }

                    @Override
                    public void connectFail(String error) {
                        //连续包月不进行后续操作
                    }
                });
    }

    /**
     * 退订三方支付连续包月
     */
    public void cancelThirdOrder(String chargeId) {
        Map params = new HashMap();
        params.put("chargeId", chargeId);
        HttpUtil.getInstance().postHandler("member/thirdpay/v1.0.0.4/cancelThirdOrder", params,
                BaseRspBean.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        L.e(TAG, "退订成功");
                        if (view != null) {
                            view.unsubscribeThirdResult(true);
                        }
                    }

                    @Override
                    public void fail(String errorMsg, String errorCode) {
                        uploadErrorInfo(errorCode, errorMsg, "cancelThirdOrder");
                        if (view != null) {
                            view.unsubscribeThirdResult(false);
                        }

                        // The code-by-code logging below runs only when NetworkUtils reports no
                        // connection and errorCode is non-empty. The empty check also keeps a null
                        // code out of the String switch, which would throw NullPointerException.
                        if (NetworkUtils.isConnected()) {
                            return;
                        }

                        if (TextUtils.isEmpty(errorCode)) {
                            return;
                        }

                        // Each known code writes its own log line; unknown codes match no case and
                        // log nothing.
                        switch (errorCode) {
                            case "060109":
                                L.e(TAG, "请求参数不能为空哦~");
                                break;
                            case "090018":
                                L.e(TAG, "header里面的userId参数错误");
                                break;
                            case "060134":
                                L.e(TAG, "没有生效的计费点~");
                                break;
                            case "060135":
                                L.e(TAG, "不是三方支付连续包月计费点~");
                                break;
                            case "060138":
                                L.e(TAG, "未订购或已退订");
                                break;
                            case "060139":
                                L.e(TAG, "未签约或已解约");
                                break;
                            case "060140":
                                L.e(TAG, "关闭签约关系接口调用异常");
                                break;
                            case "060141":
                                L.e(TAG, "关闭签约关系接口返回为空");
                                break;
                            case "060142":
                                L.e(TAG, "关闭签约关系结果转换失败");
                                break;
                        }
                    }

                    @Override
                    public void connectFail(String error) {
                        if (view != null) {
                            view.unsubscribeThirdResult(false);
                        }
                    }
                });
    }

    /**
     * One-shot fetch with no retry. It forwards data only when both resultData and memberRights
     * are present, and it ignores both failure kinds.
     */
    public void queryUserVipInfo() {
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.1.5/queryMemberRightsAndTime", "",
                UserVipInfoBeen.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        L.e(TAG, "获取用户会员信息成功");
                        if (data instanceof UserVipInfoBeen) {
                            UserVipInfoBeen been = (UserVipInfoBeen) data;
                            if (been.resultData == null || been.resultData.memberRights == null) {
                                return;
                            }
                            if (view != null) {
                                view.setUserVipInfoData(been);
                            }
                        }
                    }

                    @Override
                    public void fail(String errorMsg, String errorCode) {
                        //不做处理
                    }

                    @Override
                    public void connectFail(String error) {
                        //不做处理
                    }
                });
    }

    /**
     * 上报错误信息
     */
    private void uploadErrorInfo(String error, String errorDesc, String requestApi) {
        GamePlayEventReportUtil.getInstance().reportGameErrorLog(new GameErrorLogInfo(error,
                errorDesc, requestApi, "", "PayError"));
    }

    /**
     * Entry point of the HuaFei loop. It replaces the shared handler and sets the starting count,
     * and a higher start means fewer retries. For example, a start of 3 queries at counts 3, 4 and
     * 5, then reports success on the next run: three requests in all, against six for a start of
     * 0.
     */
    public void queryHuaFeiPayResult(WeakHandler handler, int mHuaFeiRequestNumber) {
        this.mWeakHander = handler;
        this.mHuaFeiRequestNumber = mHuaFeiRequestNumber;
        queryHuaFeiPayResult();
    }

    /**
     * 华费支付成功之后查询会员结果
     */
    private void queryHuaFeiPayResult(){
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.0.6/queryPortaloneRights", "",
                UserVipInfoBeen.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        if (data == null){
                            if (mWeakHander != null){
                                mWeakHander.postDelayed(mHuaFeiRequestRunable, DELAY_TIME);
                            }
                            return;
                        }
                        if (data instanceof UserVipInfoBeen) {
                            UserVipInfoBeen bean = (UserVipInfoBeen) data;
                            if (bean.resultData == null || bean.resultData.memberRights == null){
                                if (mWeakHander != null){
                                    mWeakHander.postDelayed(mHuaFeiRequestRunable, DELAY_TIME);
                                }
                                return;
                            }
                            UserVipInfoBeen.ResultDataBean.MemberRightsBean vipInfo = bean.resultData.memberRights;
                            //用户未开通会员
                            if (TextUtils.equals(vipInfo.rightsType,"-1")){
                                if (mWeakHander != null){
                                    mWeakHander.postDelayed(mHuaFeiRequestRunable, DELAY_TIME);
                                }
                                return;
                            }
                            //用户已开通连续包月
                            if (TextUtils.equals(vipInfo.isMonthlyContinuous,"1")){
                                if (view != null){
                                    view.queryHuaFeiPaySuccess();
                                    mHuaFeiRequestNumber = 0;
                                }
                            }else {
                                if (mWeakHander != null){
                                    mWeakHander.postDelayed(mHuaFeiRequestRunable, DELAY_TIME);
                                }
                                return;
                            }
                        }else {
                            if (mWeakHander != null){
                                mWeakHander.postDelayed(mHuaFeiRequestRunable, DELAY_TIME);
                            }
                            return;
                        }
                    }

                    @Override
                    public void connectFail(String error) {
                        if (mWeakHander != null){
                            mWeakHander.postDelayed(mHuaFeiRequestRunable, DELAY_TIME);
                        }
                    }

                    @Override
                    public void fail(String errorMsg, String errorCode) {
                        if (mWeakHander != null){
                            mWeakHander.postDelayed(mHuaFeiRequestRunable, DELAY_TIME);
                        }
                    }
                });
    }

    /**
     * Callbacks the presenter invokes. fail receives QUERY_ERROR_1, QUERY_ERROR_2 or
     * HUA_FEI_PAY_FAIL. queryRightByOrder echoes back the flags, pay type and order id given to
     * queryRightsByOrderId.
     */
    public interface QueryUserVipTypeListener {

        void querySuccess(QueryUerVipTypeListBeen vipListBeen, boolean userIsMember);

        void queryOpenTypeSuccess(ArrayList<MemberOpenTypeListBean> lists);

        void queryRightByOrder(QueryRightsByOrderBeen queryRightsByOrderBeen, boolean isHuaFeiPay, boolean isThirdMonthly, String payType, String orderId);

        void fail(int position);

        void setUserVipInfoData(UserVipInfoBeen vipInfoBeen);

        void userThirdMonthlyStatus(Map<String, Boolean> status);

        void unsubscribeThirdResult(boolean isSuccess);

        void userThirdMonthlyOrderStatus(ArrayList<String> orderId);

        void queryHuaFeiPaySuccess();
    }
}
