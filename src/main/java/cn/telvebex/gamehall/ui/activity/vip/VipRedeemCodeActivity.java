/*
 * Lets a logged-in user redeem a membership code in two network steps. The entered code first goes
 * to a query endpoint, and the answer about its validity is shown in a confirmation dialog. Only
 * after the user confirms is the code sent to the rights endpoint, and the outcome is shown in a
 * result dialog. Launch extras under "combo" decide whether the screen came from a game and
 * whether a countdown bar runs; the countdown's remaining time is mirrored into GlobalAboutGames
 * so it survives pauses. Results go back to the game screen as PayOverTimeEvent posts on the
 * default EventBus before the activity finishes.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.AndVipRightsBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.RedeemCodeBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.presenter.game.CloudGameNeedQueueupPresenter;
import cn.telvebex.gamehall.rxjava.presenter.addMemberRightsPresenter.AddMemberRightsContact;
import cn.telvebex.gamehall.rxjava.presenter.addMemberRightsPresenter.AddMemberRightsPresenter;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.StringUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.dialog.CommonTipDialog;
import cn.telvebex.gamehall.widget.image.RoundImageView;
import cn.telvebex.gamehall.widget.textview.KorolevMediumTextView;
import cn.telvebex.gamehall.widget.textview.RecordTime;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
会员兑换码兑换
 */
public class VipRedeemCodeActivity extends BaseActivity implements AddMemberRightsContact.addMembersRightsResultListener {
    /**
     * Bundle stored under the "combo" intent extra; stays null when the extra is missing, and
     * every key check below tolerates that null.
     */
    private Bundle mParmsBundle;
    /**
     * True only when the bundle contains the "playGame" key; it gates the countdown start, stop
     * and restart, and the back-button event.
     */
    private boolean mIsFromPlayGame;
    /**
     * Last remaining time reported by the countdown listener; it is copied into PayOverTimeEvent
     * and used as the base for the restart after a pause.
     */
    private int mCurrentTime;
    /**
     * Wall-clock millis taken in onPause and subtracted from the current time in onResume to get
     * how long the screen was paused.
     */
    private long mLastPauseTime;

    /**
     * Set once the countdown reports finish or startRecordTime finds mCurrentTime at or below
     * zero; forwarded to the game screen as mIsOverTime.
     */
    private boolean mRecordTimeIsFinish;

    /**
     * Presenter created with this activity as its result listener; detached in onDestroy, and its
     * results arrive through addSuccess and addFail.
     */
    private AddMemberRightsPresenter mAddMemberRightsPresenter;

    /**
     * Re-entry guard for the confirm button: it is set before the query starts and cleared on
     * empty input and in each live query callback, so a second tap while a query is in flight does
     * nothing.
     */
    private boolean mHasClickBtn;
    /**
     * Trimmed code from the last accepted tap; kept so the confirmation dialog can hand exactly
     * this code to addMemberRights after the query returns.
     */
    private String mContent;

    /**
     * Only addSuccess sets this to true; the back button copies it into its event.
     */
    private boolean mIsPaySuccess;//是否支付成功
    @Override
    public void initData() {
        mIsPaySuccess = false;
        mRecordTimeIsFinish = false;
        // Checking for the extra first keeps mParmsBundle null instead of reading a missing
        // bundle.
        if (this.getIntent().hasExtra("combo")) {
            mParmsBundle = this.getIntent().getBundleExtra("combo");
        }
       if (mParmsBundle != null){
           mIsFromPlayGame = mParmsBundle.containsKey("playGame");
       }else {
           mIsFromPlayGame = false;
       }

        mHasClickBtn = false;
        mAddMemberRightsPresenter = new AddMemberRightsPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_vip_redeem_code;
    }

    RoundImageView mHeadImg;
    KorolevMediumTextView mUserName;
    KorolevMediumTextView mPhoneNumber;
    EditText mEdit;
    TextView mSureTx;

    View mRecordTimeRel;
    RecordTime mRecordTime;
    TextView mRecordTitle;
    View mLineView;

    ImageView mBack;
    RelativeLayout relativeLayout;

    private String phoneNumber;

    /**
     * Binds every view field; it must run before any listener or setter below touches them.
     */
    private void initViews() {
        mBack = this.findViewById(R.id.history_back);
        mHeadImg = this.findViewById(R.id.user_head_img);
        mUserName = this.findViewById(R.id.user_name);
        mPhoneNumber = this.findViewById(R.id.user_phone_number);
        mEdit = this.findViewById(R.id.edit);
        mSureTx = this.findViewById(R.id.sure_redeem);

        relativeLayout = this.findViewById(R.id.rel);
        mRecordTimeRel = this.findViewById(R.id.tab_rel);
        mRecordTime = this.findViewById(R.id.time_record);
        mRecordTitle = this.findViewById(R.id.record_title);
        mLineView = this.findViewById(R.id.view_line);
    }

    @Override
    public void initView() {
        initViews();
        mSureTx.setOnClickListener(new NoDoubleNetClickListener(this) {
            @Override
            public void onNoDoubleClick(View view) {
                // Ignores the tap while an earlier query has not reported back yet.
                if (mHasClickBtn)
                    return;

                mHasClickBtn =  true;

                String content = mEdit.getText().toString().trim();
                // An empty or all-space entry clears the guard again, so the user can retry after
                // the toast.
                if (TextUtils.isEmpty(content)) {
                    mHasClickBtn = false;
                    ToastUtils.showShort("兑换码不能为空");
                    return;
                }
                new SimpleBIInfo.Creator("exchanmeber_0","兑换码兑换页面")
                .rese8("点击 兑换码兑换页面-确定兑换")
                        .rese5("兑换码")
                        .submit();

                // Stored before the query so that the confirm dialog later redeems this same code.
                mContent = content;
                checkRedeemTime(content);


            }
        });

        mBack.setOnClickListener(view -> {
            new SimpleBIInfo.Creator("exchanmeber_5", "兑换码兑换页面")
                    .rese8("点击 兑换码兑换页面-返回按钮")
                    .submit();
            if (mIsFromPlayGame && mRecordTimeIsFinish) {//如果由游戏进入到会员订购兑换，计时时间结束时，需要向游戏页面发送时间结束
                // The event carries the pay flag, the finished flag (always true on this path) and
                // the last reported remaining time.
                PayOverTimeEvent paySuccEvent = new PayOverTimeEvent();
                paySuccEvent.mPaySuccess = mIsPaySuccess;
                paySuccEvent.mIsOverTime = mRecordTimeIsFinish;
                paySuccEvent.mCurrentRemainTime = mCurrentTime;
                EventBus.getDefault().post(paySuccEvent);
            }
            finish();
        });
        // This one key both toggles the countdown bar and, for game launches, starts the timer. A
        // game launch without it therefore shows the divider line and no timer. This reads
        // mParmsBundle, so it relies on initData having run first.
        boolean mIsNeedShowRecordTime = mParmsBundle != null && mParmsBundle.containsKey("IsNeedShowRecordTime");
        setViewProperty(mIsNeedShowRecordTime);
        //倒计时功能
        if (mIsFromPlayGame) {
            if (mParmsBundle != null && mParmsBundle.containsKey("IsNeedShowRecordTime")) {//进入倒计时页面
                // The listener mirrors each tick into GlobalAboutGames.mCurrentRecordTime so the
                // remaining time is shared beyond this screen; finishing zeroes that shared value.
                mRecordTime.setmDownTime(new RecordTime.OnStartTimeListener() {
                    //当前记录剩余时间
                    @Override
                    public void currentTime(int t) {
                        GlobalAboutGames.getInstance().mCurrentRecordTime = t;
                        mCurrentTime = t;
                    }

                    @Override
                    public void onFinishRecordTime() {
                        GlobalAboutGames.getInstance().mCurrentRecordTime = 0;//当前剩余时间为0
                        mRecordTimeIsFinish = true;
                    }
                });
                // The countdown starts from the shared value rather than a fresh total, so time
                // already spent elsewhere carries over.
                mRecordTime.setmCurrentTotaltime(GlobalAboutGames.getInstance().mCurrentRecordTime);
                mRecordTime.startTime();
            }
        }
    }

    /*
    设置界面样式
     */
    private void setViewProperty(boolean isNeedShow){
        // When shown, the timer bar and title replace the divider line; when hidden, only the line
        // is visible.
        if (isNeedShow){
            mRecordTimeRel.setVisibility(View.VISIBLE);
            mRecordTime.setVisibility(View.VISIBLE);
            mRecordTitle.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
            if (mParmsBundle != null && mParmsBundle.containsKey("recomendDialog")) {//从游戏入口进入兑换码兑换页面，需要修改顶部文字提示
               mRecordTitle.setText(mParmsBundle.getString("recomendDialog"));
            }
        }else {
            mRecordTimeRel.setVisibility(View.GONE);
            mRecordTime.setVisibility(View.GONE);
            mRecordTitle.setVisibility(View.GONE);
            mLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getData() {

        // Both write into views, so they depend on initViews having bound mEdit and the header
        // fields.
        textHint();

        initUserInfo();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached so its callbacks stop reaching this activity; the timer is
        // stopped only for game launches, matching where it was started.
        super.onDestroy();
        if (mAddMemberRightsPresenter != null) {
            mAddMemberRightsPresenter.detach();
        }
        if (mIsFromPlayGame && mRecordTime != null) {
            mRecordTime.stopTime();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        new SimpleBIInfo.Creator("enter","兑换码兑换页面")
                .rese8("进入 兑换码兑换页面")
                .submit();

        //页面恢复时，要恢复计时器
        if (mIsFromPlayGame && mRecordTime != null && !mRecordTime.timeRecordIsRun()) {
            if (mParmsBundle != null && mParmsBundle.containsKey("IsNeedShowRecordTime")) {//进入倒计时页面
                int totleRemainTime;//应该显示的计时剩余时间 = 当前剩余时间 - 暂停时长
                // The gap since onPause is cast to int to match the countdown's int values;
                // startRecordTime then decides whether the remaining result is enough to run.
                int  mCurrentPausedStartTime = (int) (System.currentTimeMillis() - mLastPauseTime);
                totleRemainTime = mCurrentTime - mCurrentPausedStartTime;
                startRecordTime(totleRemainTime);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        new SimpleBIInfo.Creator("exit", "兑换码兑换页面")
                .rese8("退出 兑换码兑换页面")
                .submit();
        //页面暂停时停止计时
        if (mRecordTime != null && mRecordTime.timeRecordIsRun()) {
            if (mParmsBundle != null && mParmsBundle.containsKey("IsNeedShowRecordTime")) {//进入倒计时页面
                // The time is recorded before stopping so that onResume can measure the pause.
                // Unlike onResume, this path checks only that the timer is running, not
                // mIsFromPlayGame.
                mLastPauseTime = System.currentTimeMillis();
                mRecordTime.stopTime();

            }
        }
    }

    /**
     * Builds the input hint as one SpannableString with two size spans. "请输入兑换码" has 6 chars, so
     * range 0..6 stays at 100%. "（区分大小写）" adds 7 chars, so range 6..13 shrinks to 70%.
     */
    private void textHint() {
        //0-5设置字体大小为100%
        //6-13设置字体大小为70%
        String hint1 = "请输入兑换码";
        String hint2 = "（区分大小写）";
        SpannableString spanableInfo = new SpannableString(hint1 + hint2);
        RelativeSizeSpan span = new RelativeSizeSpan(1.00f);
        RelativeSizeSpan span2 = new RelativeSizeSpan(0.7f);
        spanableInfo.setSpan(span, 0, hint1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(span2, hint1.length(), hint1.length() + hint2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mEdit.setHint(spanableInfo);
    }

    /**
     * Fills the header only when the SDK reports a login and returns user info; otherwise the
     * layout defaults stay. The avatar loads through Glide with the default head image as both
     * placeholder and error fallback. The name passes through StringUtils.changeDefaultUsername
     * before it is shown.
     */
    private void initUserInfo() {
        String userHeadImgUrl;
        String userName;
        if (MiguSdkUtils.getInstance().isLogin() && null != MiguSdkUtils.getInstance().getUserInfo()) {
            userHeadImgUrl = MiguSdkUtils.getInstance().getUserInfo().getHeadUrl();
            userName = MiguSdkUtils.getInstance().getUserInfo().getNickname();
            userName = StringUtils.changeDefaultUsername(userName);

            if (!TextUtils.isEmpty(userHeadImgUrl)) {
                GlideApp.with(this)
                        .load(userHeadImgUrl)
                        .error(R.mipmap.ic_default_user_head)
                        .placeholder(R.mipmap.ic_default_user_head)
                        .into(mHeadImg);
            }
            if (!TextUtils.isEmpty(userName)) {
                mUserName.setText(userName);
            }

            // Kept in a field because the query success handler later masks it into the
            // confirmation text.
            phoneNumber = MiguSdkUtils.getInstance().getLoginInfo().phone;

            mPhoneNumber.setText(phoneNumber);
        }
    }


    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    //查询兑换码有效期
    private void checkRedeemTime(String redeemCode){
        // Sends the code as "cdkey" and parses the reply into RedeemCodeBeen. Each callback
        // returns early once the activity is destroyed and otherwise clears mHasClickBtn. A null
        // body or null resultData ends silently, with no dialog.
        Map<String, String> map = new HashMap<>();
        map.put("cdkey", redeemCode);
        HttpUtil.getInstance().postHandler("member/memberQuery/v9.0.0/queryCdkExpireTime", map, RedeemCodeBeen.class, new HttpCallBack() {
            @Override
            public void success(Object data) {
                if (isActivityDestroyed) {
                    return;
                }
                mHasClickBtn = false;
                if (data == null) {
                    return;
                }
                BaseRspBean result = ((BaseRspBean) data);
                if (result instanceof RedeemCodeBeen){
                    RedeemCodeBeen redeemCodeBeen = (RedeemCodeBeen) result;
                    if (redeemCodeBeen.resultData == null){
                        return;
                    }

                    // The regex hides the middle four digits, so 12345678901 becomes 123****8901;
                    // a null phone leaves that slot empty.
                    String str01 = "即将为"+(phoneNumber == null ? "" : phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"))+"兑换\n星辰游戏会员\n";
                    SpannableString mSpanableInfo = null;
                    // Type 1 shows a day count; any other type shows an end date. Both branches
                    // fall back to disaplayTime when displayTime is empty.
                    if (redeemCodeBeen.resultData.type == 1){//固定时长
                        String str02 = TextUtils.isEmpty(redeemCodeBeen.resultData.displayTime)? redeemCodeBeen.resultData.disaplayTime+"天":redeemCodeBeen.resultData.displayTime+"天";
                        String str03 = "有效期："+str02;
                        mSpanableInfo  = new SpannableString(str01+str03);
                        RelativeSizeSpan span = new RelativeSizeSpan(1.00f);
                        RelativeSizeSpan span1 = new RelativeSizeSpan(0.7f);
                        RelativeSizeSpan span2 = new RelativeSizeSpan(0.7f);
                        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#999999"));
                        mSpanableInfo.setSpan(span, 0, str01.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Example: with displayTime "30", str02 is "30天" (3 chars). The 4-char
                        // label "有效期：" starting at str01.length() gets grey color and 70% size,
                        // the following 3 chars get 70% size, and str01 keeps 100%.
                        mSpanableInfo.setSpan(span3, str01.length(), str01.length()+"有效期：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        mSpanableInfo.setSpan(span1, str01.length(), str01.length()+"有效期：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        mSpanableInfo.setSpan(span2, str01.length()+"有效期：".length(), str01.length()+"有效期：".length()+ str02.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }else {//时间跨度
                        String str02 = TextUtils.isEmpty(redeemCodeBeen.resultData.displayTime)? redeemCodeBeen.resultData.disaplayTime:redeemCodeBeen.resultData.displayTime;
                        String str03 = "有效期至："+str02;
                        mSpanableInfo  = new SpannableString(str01+str03);
                        RelativeSizeSpan span = new RelativeSizeSpan(1.00f);
                        RelativeSizeSpan span1 = new RelativeSizeSpan(0.7f);
                        RelativeSizeSpan span2 = new RelativeSizeSpan(0.7f);
                        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#999999"));
                        mSpanableInfo.setSpan(span, 0, str01.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Same layout as the type 1 branch, but with the 5-char label "有效期至：" and
                        // no 天 suffix, so the date text itself gets the 70% span.
                        mSpanableInfo.setSpan(span3, str01.length(), str01.length()+"有效期至：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        mSpanableInfo.setSpan(span1, str01.length(), str01.length()+"有效期至：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        mSpanableInfo.setSpan(span2, str01.length()+"有效期至：".length(), str01.length()+"有效期至：".length()+ str02.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The code is redeemed only if the user confirms in this dialog.
                    showDialog(mSpanableInfo);
                }
            }

            @Override
            public void connectFail(String msg) {
                if (isActivityDestroyed) {
                    return;
                }
                mHasClickBtn = false;
                // Any connection failure is reported to the user as a code that does not exist.
                showComplieteDialog(false,"兑换码不存在");
            }

            @Override
            public void fail(String msg, String code) {
                if (isActivityDestroyed) {
                    return;
                }
                mHasClickBtn = false;
                // Being offline takes priority over the server message. An empty msg or an empty
                // code falls back to "兑换码不存在"; otherwise the server's msg is shown as is.
                if (!NetworkUtils.isConnected()) {
                    msg = "您的网络不可用";
                } else if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(code)) {
                    msg = "兑换码不存在";
                }
                showComplieteDialog(false,msg);
            }
        });
    }

    //添加会员权益
    private void addMemberRights(String redeemCode){
        // Sends the code as businessCode with memType fixed at "3"; an empty code does nothing and
        // shows no dialog. The response body is not read: any success callback shows the success
        // dialog.
        if (TextUtils.isEmpty(redeemCode)){
            return;
        }
        Map<String, String> parmarsMap = new HashMap<>();
        parmarsMap.put("memType", "3");
        parmarsMap.put("businessCode", redeemCode);
        HttpUtil.getInstance().postHandler("member/memberights/v9.0.0/addMemberRights", parmarsMap, BaseRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object data) {
                if (isActivityDestroyed) {
                    return;
                }
                showComplieteDialog(true,"兑换成功");
            }

            @Override
            public void connectFail(String msg) {
                if (isActivityDestroyed) {
                    return;
                }
                showComplieteDialog(false,"兑换失败");
            }

            @Override
            public void fail(String msg, String code) {
                if (isActivityDestroyed) {
                    return;
                }
                // Here only an empty msg falls back, to "兑换失败", whereas the query's fallback also
                // checks code.
                if (!NetworkUtils.isConnected()) {
                    msg = "您的网络不可用";
                } else if (TextUtils.isEmpty(msg)) {
                    msg = "兑换失败";
                }
                showComplieteDialog(false,msg);
            }
        });
    }

    @Override
    public void addFail() {
        showComplieteDialog(false,"兑换失败");
    }

    @Override
    public void addSuccess(AndVipRightsBeen result) {
        mIsPaySuccess = true;
        showComplieteDialog(true,"兑换成功");
    }

    /*
 第一次点击兑换码，确定兑换弹窗提示
  */
    private void showDialog(CharSequence msg) {
        // Two-button dialog that back and outside touches cannot cancel. Button 1 (取消) only logs;
        // any other button logs and then redeems mContent.
        CommonTipDialog dialog = new CommonTipDialog.Builder()
                .setLayoutView(R.layout.dialog_double_btntip_layout)
                .setDialogContent(R.id.dialog_content_id, msg)
                .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setButton1Id(R.id.dialog_button1_id,"取消")
                .setButton2Id(R.id.dialog_button2_id, "确定")
                .setActivity(this)
                .build();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setmClickListener(button -> {
            dialog.dismiss();
                if (button == 1){
                    new SimpleBIInfo.Creator("exchanmeber_2", "兑换码兑换页面")
                            .rese8("点击 兑换码兑换页面-兑换确认弹窗-取消")
                            .submit();
                }else {
                    new SimpleBIInfo.Creator("exchanmeber_1","兑换码兑换页面")
                            .rese8("点击 兑换码兑换页面-兑换确认弹窗-确定")
                            .submit();
                    addMemberRights(mContent);
                }
        });
    }

    //表示兑换成功和兑换失败
    private void showComplieteDialog(boolean typeSuccess,String msg){

        // Success uses a single-button layout with a success sign. Failure uses the two-button
        // layout with a large error image and a 求助 button.
        CommonTipDialog dialog ;
        if (typeSuccess){
            int imgSignSuccess = R.mipmap.dialog_sign_success;
            dialog = new CommonTipDialog.Builder()
                    .setDialogContent(R.id.dialog_content_id, msg)
                    .setDialogImgSign(R.id.dialog_img_sign_id, imgSignSuccess)
                    .setLayoutView(R.layout.pay_result_dialog)
                    .setButton1Id(R.id.dialog_button1_id, "我知道了")

                    .setActivity(this)
                    .build();
            new SimpleBIInfo.Creator("exchanmeber_3","兑换码兑换页面")
                    .rese8("兑换成功弹窗")
                    .submit();
        }else {
            int migu_error_tip = R.mipmap.migu_error_tip;
            dialog = new CommonTipDialog.Builder()
                    .setDialogContent(R.id.dialog_content_id, msg)
                    .setDialogImgSign(R.id.dialog_big_img_sing_id, migu_error_tip)
                    .setLayoutView(R.layout.dialog_double_btntip_layout)
                    .setButton1Id(R.id.dialog_button1_id, "我知道了")
                    .setButton2Id(R.id.dialog_button2_id, "求助")
                    .setActivity(this)
                    .build();
            new SimpleBIInfo.Creator("exchanmeber_4","兑换码兑换页面")
                    .rese8("兑换失败弹窗")
                    .submit();
        }


        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setmClickListener(button -> {
            dialog.dismiss();
            // Button 1 (我知道了) only closes the dialog after a failure; after a success it also
            // reports back and finishes the activity.
            if (button ==1){
                if (typeSuccess){
                    // When launched from the loading flow, VIP info is re-queried under a loading
                    // window before reporting. In that case the event's mPaySuccess reflects the
                    // query result, not the redemption. The window is hidden and the activity
                    // finished either way.
                    if (mParmsBundle !=null && mParmsBundle.containsKey("vip_activity_from_baseLoading")){
                        L.e("xingchen_vip","来自baseLoading");
                        AppUtils.showLoadingWindow(this);
                        CloudGameNeedQueueupPresenter cloudGameNeedQueueupPresenter = new CloudGameNeedQueueupPresenter();
                        cloudGameNeedQueueupPresenter.queryUserVipInfo(new CloudGameNeedQueueupPresenter.QueryUserVipInfoListener() {
                            @Override
                            public void querySuccess() {
                                if (isActivityDestroyed) {
                                    return;
                                }
                                AppUtils.hideLoadingWindow();
                                PayOverTimeEvent paySuccEvent = new PayOverTimeEvent();
                                paySuccEvent.mPaySuccess = true;
                                EventBus.getDefault().post(paySuccEvent);
                                finishActivity();
                            }

                            @Override
                            public void queryFail() {
                                if (isActivityDestroyed) {
                                    return;
                                }
                                PayOverTimeEvent paySuccEvent = new PayOverTimeEvent();
                                paySuccEvent.mPaySuccess = false;
                                EventBus.getDefault().post(paySuccEvent);
                                AppUtils.hideLoadingWindow();
                                finishActivity();
                            }
                        });

                    }else {
                        PayOverTimeEvent paySuccEvent = new PayOverTimeEvent();//需要向游戏页面发送兑换结果
                        paySuccEvent.mPaySuccess = true;
                        // On this path the event also carries the countdown state, so the game
                        // screen can tell whether time ran out.
                        paySuccEvent.mIsOverTime = mRecordTimeIsFinish;
                        paySuccEvent.mCurrentRemainTime = mCurrentTime;
                        EventBus.getDefault().post(paySuccEvent);
                        finishActivity();
                    }

                }
            }else {
                // The other button opens customer service only when online; when offline it shows
                // a toast and leaves the screen as it is.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShortUp(getString(R.string.net_disconnect_check));
                    return;
                }
                Intent intent = new Intent(this, CustomerServiceActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 恢复开启计时
     * @param totalRemainTime 剩余时间
     */
    private void startRecordTime(int totalRemainTime) {
        // Guard order matters: a non-positive mCurrentTime marks the countdown finished before
        // anything else, and a timer that is already running is never restarted.
        if (mCurrentTime <= 0) {
            mRecordTimeIsFinish = true;
            return;
        }
        if (mRecordTime.timeRecordIsRun())
            return;


        // The shared GlobalAboutGames value takes priority. If it is 0, the timer is set to 0 and
        // not started; otherwise it gets totalRemainTime and starts only if that value is
        // positive. For example, mCurrentTime 10, shared value 10 and totalRemainTime 0 set the
        // timer to 0 and return without starting it.
        int currentTotaltime = GlobalAboutGames.getInstance().mCurrentRecordTime == 0 ? 0 : totalRemainTime;
        mRecordTime.setmCurrentTotaltime(currentTotaltime);
        if (totalRemainTime <= 0 || GlobalAboutGames.getInstance().mCurrentRecordTime == 0) {//没有剩余时间时不再计时
            return;
        }
        mRecordTime.startTime();
    }
}
