/*
 * Turns cloud-game status and error callbacks into dialogs, toasts, analytics events and result
 * codes for a listener. The caller builds it with a game detail, a context, a listener and a
 * handler. It calls initStartGameOverRecord to arm a launch timeout, then feeds callbacks into
 * dealStatus and dealError. Status 2001 marks the first frame, cancels the timeout and switches
 * dealError from one generic message to per-code messages. The two dialog fields, the timeout
 * runnable and mCurrentErrorCode are shared by all paths, and every outcome reaches the caller as
 * a code string passed to LightPlayDealResultListener.dealResult.
 */
package cn.telvebex.gamehall.presenter.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.widget.banner.WeakHandler;
import cn.telvebex.gamehall.widget.dialog.CommonTipDialog;

public class LightPlayCloudGamePresenter {

    private static final String TAG = "CloudGameActivity";
    /**
     * 错误码1001
     */
    private static final String ERROR_GAME_CODE_1001 = "1001";

    /**
     * 错误码1002
     */
    private static final String ERROR_GAME_CODE_1002 = "1002";

    /**
     * 错误码1003
     */
    private static final String ERROR_GAME_CODE_1003 = "1003";

    /**
     * 错误码1004
     */
    private static final String ERROR_GAME_CODE_1004 = "1004";

    /**
     * 错误码1005
     */
    private static final String ERROR_GAME_CODE_1005 = "1005";

    /**
     * 错误码1006
     */
    private static final String ERROR_GAME_CODE_1006 = "1006";

    /**
     * 错误码1007
     */
    private static final String ERROR_GAME_CODE_1007 = "1007";

    /**
     * 错误码1008
     */
    private static final String ERROR_GAME_CODE_1008 = "1008";

    /**
     * 错误码1009
     */
    private static final String ERROR_GAME_CODE_1009 = "1009";

    /**
     * 错误码1010
     */
    private static final String ERROR_GAME_CODE_1010 = "1010";

    /**
     * 错误码1011
     */
    private static final String ERROR_GAME_CODE_1011 = "1011";

    /**
     * 错误码1012
     */
    private static final String ERROR_GAME_CODE_1012 = "1012";

    /**
     * 错误码1014
     */
    private static final String ERROR_GAME_CODE_1014 = "1014";

    /**
     * The public 2xxx and 4xxx codes serve two roles: their decimal text matches the status values
     * that dealStatus switches on, and they are the tipType strings handed to the listener.
     */
    public static final String GAME_CODE_2001 = "2001";

    public static final String GGAME_CODE_2002 = "2002";

    public static final String GAME_CODE_2003 = "2003";

    public static final String GAME_CODE_2004 = "2004";

    public static final String GAME_CODE_2005 = "2005";

    public static final String GAME_CODE_2006 = "2006";

    public static final String GAME_CODE_2007 = "2007";
    /**
     * 排队等待
     */
    public static final String GAME_CODE_2008 = "2008";

    public static final String GAME_CODE_2009 = "2009";

    public static final String GAME_CODE_2010 = "2010";

    public static final String GAME_CODE_2011 = "2011";

    public static final String GAME_CODE_2012 = "2012";

    public static final String GAME_CODE_2013 = "2013";

    public static final String GAME_CODE_4001 = "4001";

    /**
     * 用户主动关闭
     */
    public static final String GAME_CODE_4002 = "4002";

    public static final String GAME_CODE_4003 = "4003";

    /**
     * 游戏启动超时
     */
    public static final String GAME_CODE_4004 = "4004";

    public static final String GAME_CODE_4005 = "4005";

    /**
     * 无网络的提示
     */
    public static final String GAME_CODE_4006 = "4006";
    /**
     * wifi切换到数据流量
     */
    public static final String GAME_CODE_4007 = "4007";

    public static final String GAME_CODE_4008 = "4008";

    private GameDetail mGameDetail;

    private CommonTipDialog mTipdialog;

    private CommonTipDialog gameCloseDialog;//游戏弹出的失败弹窗


    /**
     * Runs only if nothing cancels it within lightPlayOverTime; status 2001, dealError and any
     * dialog display all remove it first. It acts only when the context is an Activity that is
     * neither finishing nor destroyed, reporting 4004 before showing the generic error dialog.
     */
    private Runnable mStartGameOverTimeRunable = new Runnable() {
        @Override
        public void run() {
            if (mContext instanceof Activity) {
                L.e(TAG, "\u6e38\u620f\u542f\u52a8\u8d85\u65f6");
                if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                    if (dealResultListener != null) {
                        dealResultListener.dealResult(GAME_CODE_4004);
                    }
                    L.e(TAG, "\u6e38\u620f\u542f\u52a8\u8d85\u65f6\u663e\u793a\u5f39\u6846");
                    showCloseDialog(mContext.getString(R.string.runing_game_error));
                }
            }
        }
    };

    /**
     * Used for string lookup, dialog building and starting activities; the timeout body runs only
     * when this is an Activity, and the dialog methods check for finishing only in that case.
     */
    private Context mContext;

    private LightPlayDealResultListener dealResultListener;

    private WeakHandler mHandler;

    /**
     * Stays false until status 2001 arrives; while false, dealError shows runing_game_error for
     * every code and ignores the per-code switch.
     */
    private boolean mFirstFrameIsArrive;
    /**
     * "-1" means no error yet; otherwise it holds the last code seen by dealError, which
     * showCloseDialog reads to keep an open dialog during repeated 1006 errors. Nothing here
     * resets it.
     */
    private String mCurrentErrorCode;

    /**
     * A null handler is accepted; then the launch timeout is never armed and the removeCallbacks
     * calls are skipped.
     */
    public LightPlayCloudGamePresenter(GameDetail gameDetail, Context context, LightPlayDealResultListener lightPlayDealResultListener, WeakHandler weakHandler) {
        super();
        mContext = context;
        mGameDetail = gameDetail;
        dealResultListener = lightPlayDealResultListener;
        mHandler = weakHandler;
        mFirstFrameIsArrive = false;
        mCurrentErrorCode = "-1";
    }

    /**
     * 处理错误
     *
     * @param errorCode
     * @param errorMessage
     */
    public void dealError(String errorCode, String errorMessage) {
        // The analytics event is submitted before any UI work, so it is recorded even when the
        // dialog step later returns early because the activity is finishing.
        new SimpleBIInfo.Creator("game_34", "\u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("\u5a01\u5c14-xxx\u9519\u8bef").network(GlobalAboutGames.getInstance().mIpContent).replaceXXX(errorMessage).gameId(mGameDetail.gameId).rese2("8").rese6(errorCode).rese10("err8").submit();
        doUpErrorMsg(errorCode, errorMessage, "\u5a01\u5c14\u4e91\u6e38\u620f");
        // An error ends the launch wait, so the pending timeout must not fire a second dialog.
        if (mHandler != null) {
            mHandler.removeCallbacks(mStartGameOverTimeRunable);
        }

        // Set before showCloseDialog runs, because that method checks it for the 1006 case.
        mCurrentErrorCode = errorCode;
        // Before the first frame every code falls back to the generic text; for example, 1011
        // arriving before 2001 shows runing_game_error rather than runing_game_error_has_runing.
        if (!mFirstFrameIsArrive) {
            showCloseDialog(mContext.getString(R.string.runing_game_error));
        } else {
            switch (errorCode) {
                case ERROR_GAME_CODE_1012:
                case ERROR_GAME_CODE_1011:
                    showCloseDialog(mContext.getString(R.string.runing_game_error_has_runing));
                    break;
                case ERROR_GAME_CODE_1001:
                case ERROR_GAME_CODE_1002:
                case ERROR_GAME_CODE_1003:
                case ERROR_GAME_CODE_1004:
                case ERROR_GAME_CODE_1005:
                case ERROR_GAME_CODE_1006:
                case ERROR_GAME_CODE_1007:
                case ERROR_GAME_CODE_1008:
                case ERROR_GAME_CODE_1009:
                case ERROR_GAME_CODE_1010:
                case ERROR_GAME_CODE_1014:
                case GAME_CODE_2013:
                    showCloseDialog(mContext.getString(R.string.runing_game_error));
                    break;
                // Both 2011 and 2012 are reported as 2012 with no dialog, so the listener alone
                // decides what happens.
                case GAME_CODE_2011:
                case GAME_CODE_2012:
                    if (dealResultListener != null) {
                        dealResultListener.dealResult(GAME_CODE_2012);
                    }
                    break;

                // Unrecognised codes show the supplied errorMessage text itself in the close
                // dialog.
                default:
                    showCloseDialog(errorMessage);
                    break;
            }
        }
    }

    /**
     * The int status is converted to its decimal string to match the literal cases; statuses not
     * listed, such as 2002, are only logged. For 2008 the toast is built from queueSize and
     * waitingAhead, for example 30 in the queue with 5 ahead.
     */
    public void dealStatus(int status, int waitingAhead, int queueSize, String message) {
        L.e(TAG, "status------------>" + status + "\n" + "message---------->\n" + message + "-------->\n" + waitingAhead + "-------" + queueSize);
        switch (String.valueOf(status)) {
            case "2001":
                // The first frame clears any error or tip dialog, stops the timeout and flips
                // mFirstFrameIsArrive so later errors get per-code handling.
                closeAllDialog();
                if (mHandler != null) {
                    mHandler.removeCallbacks(mStartGameOverTimeRunable);
                }
                mFirstFrameIsArrive = true;
                if (dealResultListener != null) {
                    dealResultListener.dealResult(GAME_CODE_2001);
                }
                break;
            case "2005":
                showCloseDialog(mContext.getString(R.string.runing_game_error));
                doUpErrorMsg(status + "", message, "\u5a01\u5c14\u4e91\u6e38\u620f");
                new SimpleBIInfo.Creator("game_34", "\u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762").network(GlobalAboutGames.getInstance().mIpContent).rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("\u5a01\u5c14-xxx\u9519\u8bef").replaceXXX(message).gameId(mGameDetail.gameId).rese2("8").rese6(status + "").rese10("err8").submit();
                break;
            // Status 2013 is reported to the listener as 4004, the same code the launch timeout
            // uses, and only then is the error dialog shown and the event recorded.
            case "2013":
                if (dealResultListener != null) {
                    dealResultListener.dealResult(GAME_CODE_4004);
                }
                showCloseDialog(mContext.getString(R.string.runing_game_error));
                doUpErrorMsg(status + "", message, "\u5a01\u5c14\u4e91\u6e38\u620f");
                new SimpleBIInfo.Creator("game_34", "\u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762").network(GlobalAboutGames.getInstance().mIpContent).rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("\u5a01\u5c14-xxx\u9519\u8bef").replaceXXX(message).gameId(mGameDetail.gameId).rese2("8").rese6(status + "").rese10("err8").submit();
                break;
            case "2007":
                showCloseDialog(mContext.getString(R.string.runing_game_error));
                doUpErrorMsg(status + "", message, "\u5a01\u5c14\u4e91\u6e38\u620f");
                new SimpleBIInfo.Creator("game_34", "\u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762").network(GlobalAboutGames.getInstance().mIpContent).rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("\u5a01\u5c14-xxx\u9519\u8bef").replaceXXX(message).gameId(mGameDetail.gameId).rese2("8").rese6(status + "").rese10("err8").submit();
                break;
            // Like the 2011/2012 branch of dealError, these statuses raise no dialog and are
            // reported as 2012, but here the event is also submitted.
            case "2012":
            case "2011":
                doUpErrorMsg(status + "", message, "\u5a01\u5c14\u4e91\u6e38\u620f");
                new SimpleBIInfo.Creator("game_34", "\u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762").network(GlobalAboutGames.getInstance().mIpContent).rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("\u5a01\u5c14-xxx\u9519\u8bef").replaceXXX(message).gameId(mGameDetail.gameId).rese2("8").rese6(status + "").rese10("err8").submit();
                if (dealResultListener != null) {
                    dealResultListener.dealResult(GAME_CODE_2012);
                }
                break;
            case "2008":
                ToastUtils.showFrreFlowToast("\u5f53\u524d\u6392\u961f\u4eba\u6570" + queueSize + "\u4eba\uff0c\u60a8\u524d\u9762\u8fd8\u6709" + waitingAhead + "\u4f4d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85");
                break;
            // 4006 offers exit or Wi-Fi settings, and 4007 offers cancel or continue; both use the
            // tip dialog, not the close dialog.
            case "4006":
                showTipDialog(mContext.getString(R.string.runing_game_not_net), mContext.getString(R.string.runing_game_exit),mContext.getString(R.string.runing_game_seting), GAME_CODE_4006);
                break;
            case "4007":
                showTipDialog(mContext.getString(R.string.runing_game_wifi_change_4g), mContext.getString(R.string.runing_game_cancel),mContext.getString(R.string.runing_game_continue), GAME_CODE_4007);
                break;
        }
    }


    /**
     * Dismisses only dialogs that are currently showing; the fields keep their references, so a
     * later show call replaces them.
     */
    public void closeAllDialog() {
        if (mTipdialog != null && mTipdialog.isShowing()) {
            mTipdialog.dismiss();
        }

        if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
            gameCloseDialog.dismiss();
        }
    }

    /**
     * Removing before posting means repeated calls restart the countdown rather than queue several
     * timeouts; the delay, in milliseconds, comes from the global lightPlayOverTime value.
     */
    public void initStartGameOverRecord() {
        if (mHandler != null) {
            L.e(TAG, "--------------------" + GlobalAboutGames.getInstance().lightPlayOverTime);
            mHandler.removeCallbacks(mStartGameOverTimeRunable);
            mHandler.postDelayed(mStartGameOverTimeRunable, GlobalAboutGames.getInstance().lightPlayOverTime);
        }
    }

    /**
     * 带两个按钮的提示弹框（如无网络）
     *
     * @param contentTip
     * @param leftButton
     * @param rithtButton
     */
    private void showTipDialog(String contentTip, String leftButton, String rithtButton, String dialogTipCode) {
        // Any tip dialog supersedes the launch timeout, so the timeout cannot add a second dialog
        // on top.
        if (mHandler != null) {
            mHandler.removeCallbacks(mStartGameOverTimeRunable);
        }
        // Building a dialog on a finishing activity is avoided; the caller then gets no dialog and
        // no listener call.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        // Only one tip dialog is kept; a new one dismisses the old before replacing the field.
        if (mTipdialog != null && mTipdialog.isShowing()) {
            mTipdialog.dismiss();
        }
        mTipdialog = new CommonTipDialog.Builder()
                .setLayoutView(R.layout.dialog_double_btntip_layout)
                .setDialogContent(R.id.dialog_content_id, contentTip)
                .setButton1Id(R.id.dialog_button1_id, leftButton)
                .setButton2Id(R.id.dialog_button2_id, rithtButton)
                .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setActivity(mContext)
                .build();
        // A which value of 2 takes the action for the dialog's code; any other value reports 4002.
        // In the shown calls only 4006 has an action there, and 4007 has none.
        mTipdialog.setmClickListener(which -> {

            // The 4006 dialog is not dismissed on click, so it is still shown after the user
            // returns from the Wi-Fi settings screen.
            if (!TextUtils.equals(dialogTipCode, GAME_CODE_4006)) {
                mTipdialog.dismiss();
            }

            if (which == 2) {
                switch (dialogTipCode) {
                    case GAME_CODE_4004:
                        if (dealResultListener != null) {
                            dealResultListener.dealResult(GAME_CODE_4005);
                        }
                        break;
                    case GAME_CODE_2006:
                        if (dealResultListener != null) {
                            dealResultListener.dealResult(GAME_CODE_2006);
                        }
                        break;
                    case GAME_CODE_4006:
                        // Opens the system Wi-Fi settings through the standard Settings action,
                        // with no result returned to this class.
                        mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        break;
                }
            } else {
                if (dealResultListener != null) {
                    dealResultListener.dealResult(GAME_CODE_4002);
                }
            }
        });
        // Cancel flags are set right after show; together they stop back presses and outside
        // touches from closing the dialog without a button choice.
        mTipdialog.show();
        mTipdialog.setCancelable(false);
        mTipdialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 玩游戏出现异常后的 对话框处理
     * 1检测是否无网络
     * 2如果有网弹出 异常及弹框提醒
     *
     * @param errorMessage
     */
    private void showCloseDialog(String errorMessage) {
        // Like showTipDialog, this cancels the timeout so only one failure dialog path runs.
        if (mHandler != null) {
            mHandler.removeCallbacks(mStartGameOverTimeRunable);
        }

        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        // For 1006 an already showing close dialog is kept; for any other code it is dismissed and
        // rebuilt with the new message.
        if (TextUtils.equals(mCurrentErrorCode, ERROR_GAME_CODE_1006)) {
            if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
                return;
            }
        }

        if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
            gameCloseDialog.dismiss();
        }


        // Without a connection the error text is dropped and the no-network tip (4006) is shown
        // instead, so the user is offered settings rather than help.
        if (!NetworkUtils.isConnected()) {
            showTipDialog(mContext.getString(R.string.runing_game_not_net), mContext.getString(R.string.runing_game_exit), mContext.getString(R.string.runing_game_seting), GAME_CODE_4006);
        } else {
            gameCloseDialog = new CommonTipDialog.Builder()
                    .setLayoutView(R.layout.dialog_double_btntip_layout)
                    .setDialogContent(R.id.dialog_content_id, errorMessage)
                    .setActivity(mContext).setDialogImgSign(R.id.dialog_big_img_sing_id, R.mipmap.migu_error_tip)
                    .setButton1Id(R.id.dialog_button1_id, mContext.getString(R.string.runing_game_exit))
                    .setButton2Id(R.id.dialog_button2_id, mContext.getString(R.string.runing_game_need_help))
                    .build();
            gameCloseDialog.setCanceledOnTouchOutside(false);
            gameCloseDialog.setCancelable(false);
            gameCloseDialog.show();
            // Both choices end with 4002; the non-1 choice first opens CustomerServiceActivity, so
            // that screen is launched before the listener handles the exit.
            gameCloseDialog.setmClickListener(which -> {
                if (which == 1) {
                    if (dealResultListener != null) {
                        dealResultListener.dealResult(GAME_CODE_4002);
                    }
                } else {
                    Intent intent = new Intent(mContext, CustomerServiceActivity.class);
                    mContext.startActivity(intent);
                    if (dealResultListener != null) {
                        dealResultListener.dealResult(GAME_CODE_4002);
                    }
                }
            });
        }
    }

    /**
     * The dialog lives only in a local, so closeAllDialog never dismisses it. A which value of 1
     * records a cancel event and reports 4003; any other value records a confirm event and reports
     * 4002.
     */
    public void showExitDialog() {
        CommonTipDialog dialog = new CommonTipDialog.Builder().setLayoutView(R.layout.dialog_double_btntip_layout).setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setActivity(mContext).setDialogContent(R.id.dialog_content_id, mContext.getString(R.string.exit_game_tip)).setButton1Id(R.id.dialog_button1_id, mContext.getString(R.string.no)).setButton2Id(R.id.dialog_button2_id, mContext.getString(R.string.exit_game_sure)).setButton2IdStyle(R.drawable.color_stroke_ship_00c657, mContext.getResources().getColor(R.color.color_00C657)).build();
        dialog.setmClickListener(which -> {
            if (which == 1) {
                dialog.dismiss();
                new SimpleBIInfo.Creator("game_3", "\u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("\u70b9\u51fb \u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762-\u9000\u51fa\u6e38\u620f\u6309\u94ae-\u53d6\u6d88\u9000\u51fa\uff08xxx\u6e38\u620f\u540d\u79f0\uff09").gameId(mGameDetail.gameId).rese2("8").submit();
                if (dealResultListener != null) {
                    dealResultListener.dealResult(GAME_CODE_4003);
                }
            } else {
                new SimpleBIInfo.Creator("game_2", "\u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("\u70b9\u51fb \u4e91\u6e38\u620f\u8fd0\u884c\u9875\u9762-\u9000\u51fa\u6e38\u620f\u6309\u94ae-\u786e\u5b9a\u9000\u51fa\uff08xxx\u6e38\u620f\u540d\u79f0\uff09").gameId(mGameDetail.gameId).rese2("8").submit();
                dialog.dismiss();
                if (dealResultListener != null) {
                    dealResultListener.dealResult(GAME_CODE_4002);
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Receives one code string per outcome, such as 2001 for the first frame, 2012, 4002 for exit,
     * 4003 for exit cancelled and 4004 for the launch timeout.
     */
    public interface LightPlayDealResultListener {
        void dealResult(String tipType);
    }

    private void doUpErrorMsg(String errorCode, String errorMessage, String source) {

    }
}
