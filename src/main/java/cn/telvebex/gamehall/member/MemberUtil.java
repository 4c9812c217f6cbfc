/*
 * Polls a server endpoint for the outcome of a third-party payment order and hands the result to
 * one registered listener, keeping a non-cancelable loading dialog up meanwhile. A single lazily
 * created instance holds the context, dialog, listener, last order id and a poll counter shared by
 * all calls. init builds the dialog, and without it showDialog and hideDialog do nothing;
 * addPayResultListener sets the callback that the query's response handlers invoke. Pending
 * statuses and server errors re-query at once until the counter reaches its limit, which ends
 * polling with a timeout toast and an error report.
 */
package cn.telvebex.gamehall.member;

import android.content.Context;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.pay.ThirdPayResultResponse;
import cn.telvebex.gamehall.net.GamePlayEventReportUtil;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class MemberUtil {

    public static final String ALIPAY = "AP";
    public static final String WXPAY = "WX";
    public static final String HUAFEI = "huafei";
    public boolean mInitSuccess;

    private MemberUtil() {
    }

    /**
     * The JVM initializes this holder, and so builds INSTANCE, only on the first getInstance call,
     * and runs that initialization once even under concurrent calls.
     */
    private static class MemberUtilInstance {
        private static final MemberUtil INSTANCE = new MemberUtil();
    }

    public static MemberUtil getInstance() {
        return MemberUtilInstance.INSTANCE;
    }

    /**
     * 初始化会员服务
     */
    public void init(Context context) {
        // Calling init again replaces the dialog reference, so showDialog and hideDialog then act
        // only on the newest dialog.
        mContext = context;
        mLoadingDialog = new LoadingDialog(context);
    }

    /**
     * 释放会员服务资源
     */
    public void exit(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseActivity && ((BaseActivity) context).isActivityDestroyed) {
            return;
        }
    }

    private PayResultListener mPayResultListener;

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void addPayResultListener(Context context, PayResultListener listener) {
        mContext = context;
        mPayResultListener = listener;
    }

    /**
     * Order id of the latest query; uploadErrorInfo appends it to every error report.
     */
    private String mOrderId = "";
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    /**
     * Queries sent in the current polling run; reset to 0 when a run ends by result, connection
     * failure or timeout, but not on an empty order id.
     */
    private int mQueryCount;

    /**
     * 查询第三方支付结果
     */
    public void queryThirdPartyPayResult(final String orderId, final String flag) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both stop here
        // before the counter or dialog is touched.
        if (TextUtils.isEmpty(orderId)) {
            // 订单号找不到
            ToastUtils.showLong(R.string.pay_fail_orderid);
            return;
        }
        // The check comes before the increment, so a run sends at most 200 requests: the call that
        // finds the count at 200 resets it and reports a timeout instead of querying.
        if (mQueryCount >= Constants.QUERY_PAY_RESULT_COUNT) {
            mQueryCount = 0;
            hideDialog();
            ToastUtils.showLong(R.string.pay_fail_timeout);
            uploadErrorInfo("", "查询支付结果超时", "queryThirdPartyPayResult");
            return;
        }
        mQueryCount++;
        mOrderId = orderId;
        // Repeated polls keep the one dialog, since showDialog skips it when it is already
        // visible.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpUtil.getInstance().postHandler("member/thirdpay/v9.0.0/querySubscribeStatus", params,
                ThirdPayResultResponse.class, new HttpCallBack() {
                    @Override
                    public void success(Object object) {
                        ThirdPayResultResponse response = (ThirdPayResultResponse) object;
                        // A null response or null resultData ends the run as a failure, with no
                        // error report.
                        if (response != null && response.resultData != null) {
                            int status = response.resultData;
                            L.e("queryThirdPartyPayResult", status);
                            // Status 1 succeeds, 2 fails with an error report, 0 re-queries, and
                            // any other value fails without an error report.
                            switch (status) {
                                case Constants.Pay_Result_Status.PAY_STATUS_FAIL:// 支付失败
                                    mQueryCount = 0;
                                    hideDialog();
                                    if (mPayResultListener != null) {
                                        mPayResultListener.thirdPayFail("", "支付失败", orderId, flag);
                                    }
                                    uploadErrorInfo("", "支付失败", "queryThirdPartyPayResult");
                                    break;
                                case Constants.Pay_Result_Status.PAY_STATUS_SUCCESS:// 支付成功
                                    mQueryCount = 0;
                                    hideDialog();
                                    if (mPayResultListener != null) {
                                        mPayResultListener.thirdPaySuccess(orderId, false, flag);
                                    }
                                    break;
                                case Constants.Pay_Result_Status.PAY_STATUS_PENDING:// 尚无支付结果，继续查询
                                    // No delay between polls: the next request goes out as soon as
                                    // this response arrives.
                                    queryThirdPartyPayResult(orderId, flag);
                                    break;
                                default:
                                    mQueryCount = 0;
                                    hideDialog();
                                    if (mPayResultListener != null) {
                                        mPayResultListener.thirdPayFail("", "支付失败", orderId, flag);
                                    }
                                    break;
                            }
                        } else {
                            mQueryCount = 0;
                            hideDialog();
                            if (mPayResultListener != null) {
                                mPayResultListener.thirdPayFail("", "支付失败", orderId, flag);
                            }
                        }
                    }

                    @Override
                    public void connectFail(String msg) {
                        // A connection failure ends the run with only a toast; the listener is not
                        // called.
                        ToastUtils.showShort(msg);
                        mQueryCount = 0;
                        hideDialog();
                    }

                    @Override
                    public void fail(String errCode, String errMsg) {
                        // A server error response re-queries like a pending status, so steady
                        // errors stop only at the 200-request limit.
                        queryThirdPartyPayResult(orderId, flag);
                    }
                });
    }


    interface Constants {
        interface Pay_Result_Status {
            int PAY_STATUS_FAIL = 2;
            int PAY_STATUS_SUCCESS = 1;
            int PAY_STATUS_PENDING = 0;
        }

        // 查询支付结果轮训次数
        int QUERY_PAY_RESULT_COUNT = 200;
    }

    /**
     * The dialog is made non-cancelable, so neither a touch outside nor the back key dismisses it
     * while polling.
     */
    public void showDialog() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
    }

    public void hideDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Logs locally first, then passes an empty string and the fixed tag PayError as the last two
     * constructor arguments.
     */
    private void uploadErrorInfo(String errCode, String errMsg, String path) {
        L.e("bugs", "errCode--" + errCode + "errMsg--" + errMsg + "path--" + path);
        GameErrorLogInfo errorLogInfo = new GameErrorLogInfo(errCode, errMsg + "订单号：" + mOrderId, path,
                "", "PayError");
        GamePlayEventReportUtil.getInstance().reportGameErrorLog(errorLogInfo);
    }

    /**
     * Every call here gives thirdPayFail an empty error code and the same fixed message, and gives
     * thirdPaySuccess false as its second argument.
     */
    public interface PayResultListener {
        void thirdPayFail(String errCode, String errMsg, String orderId, String flag);

        void thirdPaySuccess(String orderId, boolean isAlertMember, String flag);
    }
}
