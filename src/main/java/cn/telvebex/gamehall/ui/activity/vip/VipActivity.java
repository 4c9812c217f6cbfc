/*
 * Runs the membership purchase screen, a two-page pager with a combo page and a long-lag page that
 * are fed by a chain of presenter queries. The chain loads the user's member rights, then the
 * orderable plan list, then subscription states, and those states decide whether the action button
 * orders or unsubscribes. A purchase goes through a cashier dialog and then either an AP/WX web
 * checkout, whose result is queried in onResume through selectOrderId, or a huafei H5 page built
 * from a decrypted server cipher, whose result arrives as an H5HuafeiPayEvent. Every outcome ends
 * in showSingleDialog, which logs BI events and can finish the screen. When opened from a game
 * with a countdown, the page keeps the remaining time in GlobalAboutGames and reports back through
 * PayOverTimeEvent or PaySuccessEvent.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.base.BaseFragment;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.config.UrlPath;
import cn.telvebex.gamehall.event.H5HuafeiPayEvent;
import cn.telvebex.gamehall.event.PayEvent;
import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;
import cn.telvebex.gamehall.event.pay.PaySuccessEvent;
import cn.telvebex.gamehall.event.vip.AiPaySuccessEvent;
import cn.telvebex.gamehall.event.vip.EventComboData;
import cn.telvebex.gamehall.event.vip.EventLongLagData;
import cn.telvebex.gamehall.member.MemberUtil;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.MemberOpenTypeListBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryRightsByOrderBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserCurrentVipRightsBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.model.pay.HuaFeiRespBean;
import cn.telvebex.gamehall.model.pay.HuafeiPayReqBean;
import cn.telvebex.gamehall.model.pay.PayReqBean;
import cn.telvebex.gamehall.model.pay.WebPaySubscribeRspBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.presenter.game.CloudGameNeedQueueupPresenter;
import cn.telvebex.gamehall.rxjava.presenter.queryUserCurrentVipRightsPresenter.QueryUserVipRightsContact;
import cn.telvebex.gamehall.rxjava.presenter.queryUserCurrentVipRightsPresenter.QueryUserVipRightsPresenter;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipTypeListPresenter.QueryUserVipTypeListPresenter;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;
import cn.telvebex.gamehall.ui.adapter.vipadapter.MemberOpenTypeAdapter;
import cn.telvebex.gamehall.ui.adapter.vipadapter.MemberOpenTypeLongLagAdapter;
import cn.telvebex.gamehall.ui.adapter.vipadapter.VipViewPagerAdapter;
import cn.telvebex.gamehall.ui.fragment.vip.VipMemberComboFragment;
import cn.telvebex.gamehall.ui.fragment.vip.VipMemberLongLagFragment;
import cn.telvebex.gamehall.util.AESSecretUtil;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.VipActivityTipUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.PersonalCustomToast;
import cn.telvebex.gamehall.widget.banner.WeakHandler;
import cn.telvebex.gamehall.widget.dialog.BaseDialog;
import cn.telvebex.gamehall.widget.dialog.CommonPayDialog;
import cn.telvebex.gamehall.widget.dialog.CommonTipDialog;
import cn.telvebex.gamehall.widget.dialog.CouldGameCloseDialog;
import cn.telvebex.gamehall.widget.dialog.HuaFeiPayDialog;
import cn.telvebex.gamehall.widget.dialog.LoadingDialog;
import cn.telvebex.gamehall.widget.scrollview.NoScrollViewPager;
import cn.telvebex.gamehall.widget.textview.RecordTime;
import cn.telvebex.gamehall.widget.title.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for MemberUtil pay results, the presenter's query callbacks, the two open-type
 * adapters and the huafei dialog. Many callbacks that touch views check isActivityDestroyed first,
 * because network replies can arrive after the screen is gone.
 */
public class VipActivity extends BaseActivity implements MemberUtil.PayResultListener, MemberOpenTypeAdapter.ClickItemOpenTypeListener, QueryUserVipTypeListPresenter.QueryUserVipTypeListener, HuaFeiPayDialog.ClickHuaFeiPayListener, MemberOpenTypeLongLagAdapter.ClickItemOpenTypeLongLagListener {
    private static final String TAG = "VipActivity";

    /**
     * Passed as the Handler argument to the presenter's order-rights and huafei result queries.
     */
    private WeakHandler mHandler = new WeakHandler();
    TitleView mTopRel;
    TextView mToGetVip;
    TextView mRecordTitle;
    View mTopRelRecord;

    private Bundle mParmsBundle;
    private String businessCode;
    /**
     * A static flag seen beyond this instance. Within this class it is only ever cleared, in
     * querySuccess, when the loaded plan list holds no year-card plan.
     */
    public volatile static boolean mNeedBuyYcCard = false;

    /**
     * Index of the visible pager page: 0 is backed by mComboFragment and 1 by mLagFragment. It
     * picks the BI event names, the title, the source of the pay type and the back behaviour in
     * close().
     */
    private int mCurrentItem;
    private CommonPayDialog mComPayDialog;
    private HuaFeiPayDialog mHuaFeiPayDialog;
    private String mPhoneNumber;
    /**
     * Codes the presenter reports as having a third-party continuous monthly state. Only key
     * presence is ever tested, never the Boolean, so a code mapped to false still turns the button
     * into unsubscribe. getData clears the map and userThirdMonthlyStatus replaces it wholesale.
     */
    private HashMap<String, Boolean> mThirdBusinessCode = new HashMap<>();
    /**
     * Business codes of plans with payType 2 or 4, mapped to whether the user's rights list shows
     * them active (isUnsub == 0). querySuccess seeds each such code with false, and the rights
     * query in queryCurrentUserVipRights flips matching ones to true.
     */
    private HashMap<String, Boolean> mHuaFeiBussinessCode = new HashMap<>();

    /**
     * Set in initData and cleared the first time the rights reply finds the current selection
     * active, so that late reply re-runs userChooseType at most once per screen instance.
     */
    private boolean mIsFirstEnterActivity;
    private QueryUerVipTypeListBeen mQueryUerVipTypeListBeen;
    private UserVipInfoBeen.ResultDataBean.MemberRightsBean mMemberRights;
    private QueryUerVipTypeListBeen.ResultDataBean mCurentChooseData;

    private QueryUserVipTypeListPresenter vipTypeListPresenter;
    private String mPayBtnInfo;
    private LoadingDialog mLoadingDialog;
    NoScrollViewPager mViewPager;
    RecordTime mRecordTime;
    private boolean mIsFromPlayGame;
    /**
     * Becomes true when a success dialog of type 1, 7, 8 or 9 is dismissed on a game launch. It is
     * reported as mPaySuccess if the busy dialog from fail(3) later closes the page.
     */
    private boolean mIsPaySuccess;
    /**
     * Milliseconds left on the game countdown, updated by the RecordTime listener and sent back as
     * PayOverTimeEvent.mCurrentRemainTime.
     */
    private int mCurrentTime;
    /**
     * Wall-clock time of the last pause that stopped a running countdown; onResume subtracts it to
     * charge the time spent away.
     */
    private long mLastPauseTime;
    /**
     * True between onResume and onPause. needCloseActivity closes the page on a PayOverTimeEvent
     * only while this is false.
     */
    private boolean mCurrentWindowIsResume;
    private VipMemberComboFragment mComboFragment;
    private VipMemberLongLagFragment mLagFragment;
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private List<QueryUerVipTypeListBeen.ResultDataBean> mVipMemberComboData;
    private List<QueryUerVipTypeListBeen.ResultDataBean> mVipMemberLongLagData;

    /**
     * Set when the countdown finishes, or when startRecordTime finds no time left. It is forwarded
     * as mIsOverTime in both game events.
     */
    private boolean mRecordTimeIsFinish;

    /**
     * Order id of the last AP/WX web checkout. While it is non-empty the next onResume queries the
     * result and then empties it, so the query runs once; monthlyContinuous and selectType record
     * the kind and channel of that checkout.
     */
    String selectOrderId = "";
    boolean monthlyContinuous = false;
    String selectType = "";
    boolean toPay = false;
    private String mHuaFeiOrderId;


    @Override
    public void initData() {
        // The optional "combo" bundle carries the launch options read across the class: playGame,
        // IsNeedShowRecordTime, recomendDialog, user_runging_game_time, targetMeal and
        // vip_activity_from_baseLoading.
        if (getIntent().hasExtra("combo")) {
            mParmsBundle = getIntent().getBundleExtra("combo");
        }
        mIsFirstEnterActivity = true;
        mVipMemberComboData = new ArrayList<>();
        mVipMemberLongLagData = new ArrayList<>();
        mPayBtnInfo = getString(R.string.vip_pay_money);
        mIsPaySuccess = false;
        mRecordTimeIsFinish = false;
        // The presenter holds this activity as its listener. getData and getVipList do nothing
        // while it is null, so it has to exist before loading starts.
        vipTypeListPresenter = new QueryUserVipTypeListPresenter(this);
        MemberUtil.getInstance().init(this);
        // Registers this activity for the PayResultListener callbacks thirdPaySuccess and
        // thirdPayFail.
        MemberUtil.getInstance().addPayResultListener(this, this);

        // Both fragments get the same launch bundle and are added in pager order, so index 0 is
        // the combo page and 1 the long-lag page. intTab builds the pager from mFragments, so this
        // has to run before initView.
        mComboFragment = new VipMemberComboFragment();
        mLagFragment = new VipMemberLongLagFragment();
        if (mParmsBundle != null) {
            mComboFragment.setArguments(mParmsBundle);
            mLagFragment.setArguments(mParmsBundle);
        }
        mFragments.add(mComboFragment);
        mFragments.add(mLagFragment);
        // Game mode depends only on whether the playGame key is present, not on its value.
        if (mParmsBundle != null)
            mIsFromPlayGame = mParmsBundle.containsKey("playGame");
        else
            mIsFromPlayGame = false;
    }

    @Override
    public int getContentView() {
        return R.layout.migu_activity_vip;
    }

    /**
     * Looks up the views used across the class. intTab needs mViewPager and mTopRel from here,
     * since it may switch to page 1 and set the title.
     */
    private void initViews() {
        mRecordTime = findViewById(R.id.time_record);
        mTopRel = findViewById(R.id.top_rel);
        mToGetVip = findViewById(R.id.go_to_get_vip);
        mViewPager = findViewById(R.id.vip_combo_recy);
        mRecordTitle = findViewById(R.id.record_title);
        mTopRelRecord = findViewById(R.id.tab_rel);
    }


    @Override
    public void initView() {
        initViews();
        intTab();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager horizontalManager = new LinearLayoutManager(this);
        horizontalManager.setSmoothScrollbarEnabled(true);
        horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The countdown header appears only on a game launch whose bundle carries
        // IsNeedShowRecordTime. Otherwise the timer never starts and the timing code in onPause
        // and onResume stays idle.
        if (mIsFromPlayGame && mParmsBundle != null && mParmsBundle.containsKey("IsNeedShowRecordTime")) {
            mTopRelRecord.setVisibility(View.VISIBLE);
            // Each tick writes the remaining time to GlobalAboutGames, which startRecordTime
            // consults later, and to mCurrentTime, which is reported back to the game.
            mRecordTime.setmDownTime(new RecordTime.OnStartTimeListener() {
                @Override
                public void currentTime(int mCurrentRecordTime) {
                    GlobalAboutGames.getInstance().mCurrentRecordTime = mCurrentRecordTime;
                    mCurrentTime = mCurrentRecordTime;
                }

                @Override
                public void onFinishRecordTime() {
                    GlobalAboutGames.getInstance().mCurrentRecordTime = 0;
                    mRecordTimeIsFinish = true;
                }
            });
            mRecordTitle.setText(mParmsBundle.getString("recomendDialog"));
            // Without user_runging_game_time the countdown starts from 5 * 60 * 1000 = 300000 ms.
            // The same global value then seeds the view's total.
            GlobalAboutGames.getInstance().mCurrentRecordTime = mParmsBundle.getInt("user_runging_game_time", 5 * 60 * 1000);
            mRecordTime.setmCurrentTotaltime(GlobalAboutGames.getInstance().mCurrentRecordTime);
            mRecordTime.startTime();
        } else {
            mTopRelRecord.setVisibility(View.GONE);
        }

        mToGetVip.setOnClickListener(new NoDoubleNetClickListener(this, false) {
            @Override
            public void onNoDoubleClick(View view) {
                // A missing selection or payType 1 is rejected with only a log. payType 4 plans
                // need at least one of businessCode and thirdBusinessCode, and every other type
                // needs businessCode.
                if (mCurentChooseData == null || mCurentChooseData.payType == 1) {
                    L.e(TAG, "套餐参数有误");
                    return;
                }

                if (mCurentChooseData.payType == 4) {
                    if (TextUtils.isEmpty(mCurentChooseData.businessCode) && TextUtils.isEmpty(mCurentChooseData.thirdBusinessCode)) {
                        L.e(TAG, "计费点全是空的");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(mCurentChooseData.businessCode)) {
                        L.e(TAG, "非payType==4计费点是空的");
                        return;
                    }
                }
                //当前是取消状态
                if (TextUtils.equals(mToGetVip.getText().toString(), getString(R.string.buy_vip_unsub))) {
                    // The button's text acts as state: updateOrderStatus(0) sets it to
                    // buy_vip_unsub, so this branch is the unsubscribe path and any other text
                    // means order. Changing that label elsewhere changes which branch runs.
                    new SimpleBIInfo.Creator("ordermeber_11", "会员订购页面").
                            rese8("点击 会员订购页-退订会员按钮").
                            rese5(mCurentChooseData.name).
                            submit();

                    // If the code is in mThirdBusinessCode (thirdBusinessCode for payType 4,
                    // businessCode otherwise), unsubscribing goes to the presenter's third-party
                    // cancel. Otherwise it goes to the huafei H5 page in exitPayType.
                    if (mCurentChooseData.payType == 4 && mThirdBusinessCode.containsKey(mCurentChooseData.thirdBusinessCode)) {
                        showConfirmDialog(1, false);
                    } else if (mThirdBusinessCode.containsKey(mCurentChooseData.businessCode)) {
                        showConfirmDialog(1, false);
                    } else {
                        showConfirmDialog(1, true);
                    }
                } else {
                    // When orderAllowable is false only a toast appears; userChooseType has
                    // already greyed the button through updateOrderStatus(2).
                    if (mCurentChooseData.orderAllowable) {
                        if (mCurrentItem == 0) {
                            new SimpleBIInfo.Creator("ordermeber_3", "会员订购页面")
                                    .rese8("点击 会员订购页-立即开通")
                                    .rese5(mCurentChooseData.name).
                                    submit();
                        } else {
                            new SimpleBIInfo.Creator("timepacket_4", "时长包订购页面")
                                    .rese8("点击 时长包订购页-立即开通")
                                    .rese5(mCurentChooseData.name)
                                    .submit();
                        }
                        showPayDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.not_pay_member_result_tip));
                    }
                }

            }
        });
        // The title bar's back arrow and the back key both route through close().
        mTopRel.setOnBackClickListener(()-> close());
    }


    private void intTab() {

        VipViewPagerAdapter mAdapter = new VipViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setScanScroll(false);
        mViewPager.setAdapter(mAdapter);
        // An offscreen limit of 3 exceeds the two pages, so switching pages keeps both fragments'
        // views alive.
        mViewPager.setOffscreenPageLimit(3);

        // A targetMeal of 105 opens straight on page 1. close() checks the same value, so going
        // back from that page leaves the screen instead of returning to page 0.
        if (mParmsBundle != null &&
                mParmsBundle.containsKey("targetMeal")
                && mParmsBundle.getInt("targetMeal") == 105) {
            setCurrentItem(1);
        }
    }

    @Override
    public void getData() {
        // Clears both subscription maps before reloading, so entries from an earlier load cannot
        // mark a plan as subscribed. The reload starts with the user info query answered in
        // setUserVipInfoData.
        if (vipTypeListPresenter != null) {
            if (!mThirdBusinessCode.isEmpty()) {
                mThirdBusinessCode.clear();
            }
            if (!mHuaFeiBussinessCode.isEmpty()) {
                mHuaFeiBussinessCode.clear();
            }
            vipTypeListPresenter.queryUserVipInfo();
        }
    }

    /**
     * Keeps mCurrentItem in step with the pager, since BI names, pay type lookup and close() read
     * the field rather than the pager.
     */
    public void setCurrentItem(int mCurrentItem) {
        mViewPager.setCurrentItem(mCurrentItem);
        this.mCurrentItem = mCurrentItem;
        if (mCurrentItem == 0) {
            mTopRel.setTitle(getString(R.string.vip_order));
        } else {
            // The long-lag enter event is submitted each time page 1 is selected, including the
            // initial jump from intTab.
            new SimpleBIInfo.Creator("enter", "时长包订购页面").rese8("进入 时长包订购页面").
                    submit();
            mTopRel.setTitle(getString(R.string.vip_order_long_lag));
        }
    }


    /**
     * Builds the plan query from clientType 1 and an isChinaMobile flag, then passes isRefresh
     * through; setUserVipInfoData supplies the member's vipFlag as that argument.
     */
    private void getVipList(boolean isRefresh) {
        if (vipTypeListPresenter != null) {
            Map map = new HashMap();
            map.put("clientType", 1);
            // The flag is 1 only when login info exists and its phone matches
            // GlobalAboutGames.cmccPhoneRegex, or the built-in pattern when that setting is empty.
            // With no login info it is 0 and the phone is not read.
            int isChinaMobile = MiguSdkUtils.getInstance().getLoginInfo() != null && Pattern.compile(!TextUtils.isEmpty(GlobalAboutGames.getInstance().cmccPhoneRegex) ? GlobalAboutGames.getInstance().cmccPhoneRegex : "^((13[4-9])|(147)|(15[0,1,2,7,8,9])|(18[2,3,4,7,8])|(17[2,8])|(198))\\d{8}$").matcher(MiguSdkUtils.getInstance().getLoginInfo().phone).matches() ? 1 : 0;
            map.put("isChinaMobile", isChinaMobile);
            vipTypeListPresenter.queryVipList(map, isRefresh);
        }
    }

    @Override
    public void querySuccess(QueryUerVipTypeListBeen beam, boolean isRefresh) {
        if (isActivityDestroyed) {
            return;
        }
        // A null or empty list leaves the previous data and the fragments unchanged.
        if (beam != null && beam.resultData != null && !beam.resultData.isEmpty()) {
            mQueryUerVipTypeListBeen = beam;
            if (!mVipMemberComboData.isEmpty()) {
                mVipMemberComboData.clear();
            }
            if (!mVipMemberLongLagData.isEmpty()) {
                mVipMemberLongLagData.clear();
            }
            boolean isRecommondCombo = false;
            boolean isRecommondLaglong = false;
            boolean hasYearCardVip = false;
            for (QueryUerVipTypeListBeen.ResultDataBean resultDataBean : beam.resultData) {
                // Plans with payType 2 or 4 enter the huafei map as not active; the rights query
                // may later mark them true.
                if (resultDataBean.payType == 2 || resultDataBean.payType == 4) {
                    mHuaFeiBussinessCode.put(resultDataBean.businessCode, false);
                }
                // packageType "0" sends a plan to the combo list and any other value to the
                // long-lag list. A recommend of 1 on either side suppresses the default selection
                // below.
                if (TextUtils.equals(resultDataBean.packageType, "0")) {
                    mVipMemberComboData.add(resultDataBean);

                    if (TextUtils.equals(resultDataBean.isYearCard, "1")) {
                        hasYearCardVip = true;
                    }

                    if (resultDataBean.recommend == 1) {
                        isRecommondCombo = true;
                    }
                } else {
                    if (resultDataBean.recommend == 1) {
                        isRecommondLaglong = true;
                    }
                    mVipMemberLongLagData.add(resultDataBean);
                }
            }

            L.e(TAG, "查询用户包月状态信息");
            // Runs after mQueryUerVipTypeListBeen is stored, because queryCurrentUserVipRights
            // reads it. mMemberRights was set in setUserVipInfoData before this list query was
            // sent.
            queryCurrentUserVipRights(mMemberRights.expireTime);
            //表示没有被推荐的，默认选中第一个
            if (!isRecommondLaglong && !mVipMemberLongLagData.isEmpty()) {
                mVipMemberLongLagData.get(0).recommend = 1;
                mVipMemberLongLagData.get(0).mIsFromDefaultSelect = true;
            }

            if (!isRecommondCombo && !mVipMemberComboData.isEmpty()) {
                mVipMemberComboData.get(0).recommend = 1;
                mVipMemberComboData.get(0).mIsFromDefaultSelect = true;
            }

            // A list with any isYearCard "1" combo plan leaves mNeedBuyYcCard as it was; only when
            // no such plan exists is the flag cleared.
            if (!hasYearCardVip) {
                mNeedBuyYcCard = false;
            }

            // The fragments receive the same list objects that this activity clears and refills on
            // the next load.
            mComboFragment.selectVipMember(new EventComboData(mVipMemberComboData));
            mLagFragment.selectVipMember(new EventLongLagData(mVipMemberLongLagData));
        }
    }


    @Override
    public void userThirdMonthlyStatus(Map<String, Boolean> thirdStatusMap) {
        // The map is replaced, not merged. A null reply leaves it empty and skips the button
        // refresh.
        if (!mThirdBusinessCode.isEmpty()) {
            mThirdBusinessCode.clear();
        }
        if (thirdStatusMap != null) {
            mThirdBusinessCode.putAll(thirdStatusMap);
            // Re-evaluates the current plan now that subscription states are known. userChooseType
            // ignores a null selection, so nothing changes before a plan is chosen.
            userChooseType(mCurentChooseData);
        }
    }

    @Override
    public void userThirdMonthlyOrderStatus(ArrayList<String> status) {
        mComboFragment.setOrderStatus(status);
    }

    @Override
    public void queryOpenTypeSuccess(ArrayList<MemberOpenTypeListBean> data) {
        if (isActivityDestroyed) {
            return;
        }

        // Entries with memberType 0 go to the long-lag adapter and all others to the combo
        // adapter; null entries are skipped.
        ArrayList<MemberOpenTypeListBean> mComboOpenData = new ArrayList<>();
        ArrayList<MemberOpenTypeListBean> mLagOpenTypeData = new ArrayList<>();
        for (MemberOpenTypeListBean mdata : data) {
            if (mdata == null) {
                continue;
            }
            if (mdata.memberType == 0) {
                mLagOpenTypeData.add(mdata);
            } else {
                mComboOpenData.add(mdata);
            }
        }

        // Fresh adapters replace the earlier ones on each reply. Their clicks come back to
        // itemOpenTypeClick and itemOpenTypeLongLagClick.
        MemberOpenTypeAdapter mOpenTypeAdapter = new MemberOpenTypeAdapter(this, this, mComboOpenData);
        mComboFragment.updateMoreJump(mOpenTypeAdapter);
        MemberOpenTypeLongLagAdapter mLongLagOpenTypeAdapter = new MemberOpenTypeLongLagAdapter(this, this, mLagOpenTypeData);
        mLagFragment.updateMoreJump(mLongLagOpenTypeAdapter);
    }

    /**
     * Order-rights result. A plain success and a continuous success both show dialog type 1, which
     * finishes the page when dismissed. Any other result shows type 8 with the expireTime of
     * resultData, cast to QueryRightsByOrderBeen.ResultDataBean.
     */
    @Override
    public void queryRightByOrder(QueryRightsByOrderBeen mQueryRightsByOrderBeen, boolean isSuccess, boolean isContinuousSuccess, String payType, String orderId) {
        closeLoadingDialog();
        if (isSuccess) {
            //支付成功
            showSingleDialog(1, true, "", false,
                    payType, "", "", orderId);
        } else {
            if (isContinuousSuccess) {
                showSingleDialog(1, true, "", true,
                        payType, "", "", orderId);
            } else {
                L.e("bugs", "thirdPaySuccess");
                showSingleDialog(8, true, ((QueryRightsByOrderBeen.ResultDataBean) (mQueryRightsByOrderBeen.resultData)).expireTime, false, payType, "", "", orderId);
            }
        }
    }

    @Override
    public void fail(int type) {
        if (isActivityDestroyed) {
            return;
        }
        closeLoadingDialog();

        // Type 1 and any type other than 3 only log. Type 3 shows a busy dialog that cannot be
        // cancelled, and its confirm leaves the page.
        if (type == 1) {
            L.e(TAG, "获取用户可订购套餐失败");
        } else {
            if (type == 3) {
                CouldGameCloseDialog couldGameCloseDialog = new CouldGameCloseDialog(this, "系统忙，请稍后再试");
                couldGameCloseDialog.show();
                couldGameCloseDialog.setCancelable(false);
                couldGameCloseDialog.setCanceledOnTouchOutside(false);
                couldGameCloseDialog.setClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onConfim() {
                        // On a game launch the remaining time, finish flag and mIsPaySuccess are
                        // posted before finishing.
                        if (mIsFromPlayGame) {
                            PayOverTimeEvent mData = new PayOverTimeEvent();
                            mData.mPaySuccess = mIsPaySuccess;
                            mData.mCurrentRemainTime = mCurrentTime;
                            mData.mIsOverTime = mRecordTimeIsFinish;
                            EventBus.getDefault().post(mData);
                        }
                        finishActivity();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            L.e(TAG, "根据订单查询套餐失败");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown can only have started in game mode, so the stop is skipped otherwise.
        if (mIsFromPlayGame && mRecordTime != null) {
            mRecordTime.stopTime();
        }
    }

    /**
     * Applies a plan selection to the action button. A plan found in mThirdBusinessCode switches
     * straight to unsubscribe; otherwise businessCode is stored and the huafei map picks
     * unsubscribe, an orderable button with price, or a greyed ordered button. Example: payType 3
     * with businessCode X, X absent from mThirdBusinessCode but mapped true in
     * mHuaFeiBussinessCode, gives updateOrderStatus(0).
     */
    private void userChooseType(QueryUerVipTypeListBeen.ResultDataBean mData) {
        if (isActivityDestroyed) {
            return;
        }

        if (mData != null) {
            // The colour is reset first because updateOrderStatus(0) sets a grey that the other
            // states do not undo.
            mToGetVip.setTextColor(getResources().getColor(R.color.color_333333));
            mCurentChooseData = mData;
            if (mCurentChooseData.payType == 4) {
                if (!mThirdBusinessCode.isEmpty() && mThirdBusinessCode.containsKey(mCurentChooseData.thirdBusinessCode)) {//三方包月订购成功并且连续
                    L.e(TAG, "三方支付连续包月退订");
                    updateOrderStatus(0);
                    return;
                } else {
                    businessCode = mCurentChooseData.businessCode;
                }
            } else {
                if (mThirdBusinessCode.containsKey(mCurentChooseData.businessCode)) {
                    L.e(TAG, "三方支付连续包月退订");
                    updateOrderStatus(0);
                    return;
                } else {
                    businessCode = mCurentChooseData.businessCode;
                }
            }

            // Both checks are needed: get on a missing key returns null, and unboxing that null in
            // the condition would throw.
            if (mHuaFeiBussinessCode.containsKey(businessCode) && mHuaFeiBussinessCode.get(businessCode)) {
                updateOrderStatus(0);
            } else {
                if (mCurentChooseData.orderAllowable) {
                    updateOrderStatus(1);
                    updatePrice();
                } else {
                    updateOrderStatus(2);
                }
            }
        }
    }

    //0 可退订，1 可订购，2 已订购
    private void updateOrderStatus(int status) {
        // States 0 and 2 also tell the combo fragment that an order exists. State 1 leaves the
        // button text to updatePrice, which userChooseType calls right after.
        if (status == 0) {
            mToGetVip.setBackgroundResource(R.drawable.vip_unsubscribe_btn);
            mToGetVip.setText(R.string.buy_vip_unsub);
            mToGetVip.setTextColor(Color.parseColor("#666666"));
            mComboFragment.updateOrderStatus(true);
        } else if (status == 1) {
            mToGetVip.setBackgroundResource(R.drawable.vip_pay_round_bg);
            mComboFragment.updateOrderStatus(false);
        } else {
            mToGetVip.setBackgroundResource(R.drawable.vip_pay_round_bg_gray);
            mToGetVip.setText(getString(R.string.has_pay));
            mComboFragment.updateOrderStatus(true);
        }
    }

    /**
     * Builds the label as mPayBtnInfo + price + pay_money_end. discountPrice is used when the plan
     * allows it and the current page's pay type is not "huafei"; choicePayType also charges huafei
     * at the full price.
     */
    public void updatePrice() {

        String paryType = getChoosePayType();
        if (mCurentChooseData.showDiscountPrice && !TextUtils.equals(paryType, "huafei")) {
            mToGetVip.setText(mPayBtnInfo + mCurentChooseData.discountPrice + getString(R.string.pay_money_end));
        } else {
            mToGetVip.setText(mPayBtnInfo + mCurentChooseData.price + getString(R.string.pay_money_end));
        }
    }


    /**
     * The exit event is logged on every pause, including when a checkout web page opens on top.
     */
    @Override
    protected void onPause() {
        new SimpleBIInfo.Creator("exit", "会员订购页面").
                rese8("退出 会员订购页面").
                submit();
        super.onPause();
        mCurrentWindowIsResume = false;
        // Only a running countdown with the header enabled is paused. The pause time lets onResume
        // deduct the time spent away.
        if (mRecordTime != null && mRecordTime.timeRecordIsRun() && mParmsBundle != null && mParmsBundle.containsKey("IsNeedShowRecordTime")) {
            mLastPauseTime = System.currentTimeMillis();
            mRecordTime.stopTime();
        }
    }

    /**
     * First reply after getData. It stores the member rights, whose expireTime querySuccess later
     * reads, then requests the plan list with vipFlag as the refresh flag.
     */
    @Override
    public void setUserVipInfoData(UserVipInfoBeen mData) {
        if (isActivityDestroyed) {
            return;
        }
        if (mData != null && mData.resultData != null && mData.resultData.memberRights != null) {
            mMemberRights = mData.resultData.memberRights;
            getVipList(mMemberRights.vipFlag);

            mComboFragment.setCurrentUserInfoState(mData);
        }
    }

    /**
     * Shows dialog type 1 for the huafei result, finishing the page when dismissed.
     */
    @Override
    public void queryHuaFeiPaySuccess() {
        closeLoadingDialog();
        showSingleDialog(1, true, "", false,
                "huafei", "", "", mHuaFeiOrderId);
    }

    //三方退订结果
    @Override
    public void unsubscribeThirdResult(boolean isSuccess) {
        if (isActivityDestroyed) {
            return;
        }

        // On success the plan list reloads at once, and dialog type 5 reloads it again when
        // dismissed because finishThisPage is false.
        if (isSuccess) {
            new SimpleBIInfo.Creator("ordermeber_19", "会员订购页面")
                    .rese8("退订成功弹窗")
                    .rese5(mCurentChooseData.name)
                    .submit();
            getData();
            showSingleDialog(5, false, "", true, "", "", "", "");
        } else {
            new SimpleBIInfo.Creator("ordermeber_20", "会员订购页面")
                    .rese8("退订失败弹窗")
                    .rese5(mCurentChooseData.name)
                    .submit();
            showSingleDialog(6, false, "", true, "", "", "", "");
        }
    }

    private void showPayDialog() {
        showThirdDialog();
    }


    /**
     * Any cashier dialog still showing is dismissed before a new one is built, so mComPayDialog
     * refers to a single dialog.
     */
    private void showThirdDialog() {
        L.e(TAG, "显示支付界面");
        if (mComPayDialog != null && mComPayDialog.isShowing()) {
            mComPayDialog.dismiss();
        }
        mComPayDialog = new CommonPayDialog(this, new CommonPayDialog.ClickSurePayListener() {
            @Override
            public void surePay(String choicePayType, boolean isMonthly) {

                L.e(TAG, "---------------------支付类型" + choicePayType + "是否是连续包月" + isMonthly);
                if (mCurrentItem == 0) {
                    new SimpleBIInfo.Creator("ordermeber_7", "会员订购页面")
                            .rese8("点击 会员订购页-收银台-确认支付")
                            .rese5(mCurentChooseData.name)
                            .rese9(choicePayType)
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("timepacket_6", "时长包订购页面")
                            .rese8("点击 时长包订购页-确认窗口-确认支付")
                            .rese5(mCurentChooseData.name)
                            .rese9(choicePayType)
                            .submit();
                }
                // The chosen channel picks the route: AP and WX start a web checkout, and
                // continuous monthly needs the install flag from Flags, otherwise only a toast
                // shows. huafei builds the H5 URL, and any other string does nothing after the BI
                // event.
                switch (choicePayType) {
                    case "AP":
                        if (!isMonthly) {
                            sureThirdPay(mCurentChooseData.businessCode, "AP");
                        } else {
                            if (Flags.getInstance().isInstallAiPay) {
                                sureThirdMonthlyContinuous(mCurentChooseData.businessCode, "AP");
                            } else {
                                PersonalCustomToast.showShort("检测到您未安装支付宝或版本过低,请安装新版支付宝或选择其他支付方式");
                            }
                        }
                        break;
                    case "WX":
                        if (!isMonthly) {
                            sureThirdPay(mCurentChooseData.businessCode, "WX");
                        } else {
                            if (Flags.getInstance().isWXInstalled) {
                                sureThirdMonthlyContinuous(mCurentChooseData.businessCode, "WX");
                            } else {
                                PersonalCustomToast.showShort("检测到您未安装微信或版本过低,请安装新版微信或选择其他支付方式");
                            }
                        }
                        break;
                    case "huafei":
                        new SimpleBIInfo.Creator("ordermeber_7", "会员订购页面")
                                .rese8("点击 会员订购页-收银台-确认支付")
                                .rese5(mCurentChooseData.name)
                                .rese9(choicePayType)
                                .submit();
                        //话费支付
                        choicePayType(mCurentChooseData.businessCode, mCurentChooseData.price, mCurentChooseData.description);
                        break;
                }
            }

            @Override
            public void cancelPay(String payType) {
                if (mCurrentItem == 0) {
                    new SimpleBIInfo.Creator("ordermeber_6", "会员订购页面")
                            .rese8("点击 会员订购页-收银台-关闭按钮")
                            .rese5(mCurentChooseData.name)
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("timepacket_5", "时长包订购页面")
                            .rese8("点击 时长包订购页-确认窗口-关闭按钮")
                            .rese5(mCurentChooseData.name)
                            .submit();
                }
                // An empty pay type is treated like AP/WX. Both branches show the same cancel
                // confirm and differ only in the type passed to showConfirmDialog.
                if (TextUtils.isEmpty(payType) || TextUtils.equals(payType, "AP") || TextUtils.equals(payType, "WX")) {
                    cancelThird();
                } else {//话费
                    cancelHuaFei();
                }
            }
        }, mCurentChooseData, getChoosePayType());
        mComPayDialog.show();
    }

    private String getTypeName() {
        return mCurentChooseData.name;
    }

    private void hideThirdDialog() {
        if (mComPayDialog != null && mComPayDialog.isShowing()) {
            mComPayDialog.dismiss();
        }
    }

    private void hideHuaFeiDialog() {
        if (mComPayDialog != null && mComPayDialog.isShowing()) {
            mComPayDialog.dismiss();
        }

        if (mHuaFeiPayDialog != null && mHuaFeiPayDialog.isShowing()) {
            mHuaFeiPayDialog.dismiss();
        }
    }

    //获取话费支付的订单号 使用新的话费支付渠道
    public void choicePayType(String mChargeId, double price, String description) {
        // Requests a huafei order (type 1) for the charge id, decrypts the returned cipher and
        // opens the H5 payment page. The outcome comes back later as an H5HuafeiPayEvent, not
        // through this callback.
        PayReqBean<String> payReqBean = new PayReqBean<>();
        payReqBean.type = 1;//订购
        payReqBean.chargeId = mChargeId;
        HttpUtil.getInstance().postHandler("member/calls/v9.0.0/generateOrderId", payReqBean, HuaFeiRespBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                HuaFeiRespBean bean = (HuaFeiRespBean) object;
                // A null bean, empty decryption or fewer than five slash-separated fields ends
                // here without opening a page or showing a message.
                if (bean != null && bean.resultData != null) {
                    HuaFeiRespBean.Data data = bean.resultData;
                    String result = AESSecretUtil.decryption(data.cipher);
                    if (!TextUtils.isEmpty(result)) {
                        // The text is split on "/" and the first five fields are used in order;
                        // "a/b/c/d/e/f" gives five used fields, and the sixth is ignored.
                        String[] parmString = result.split("/");
                        if (parmString != null && parmString.length >= 5) {
                            //1 channelCode
                            //2 spServCode
                            //3 productId
                            //4 cpId
                            //5 spCode
                            String channelCode = "channelCode=";
                            String spServiceCode = "&spServCode=";
                            String productId = "&productID=";
                            String cpId = "&cpID=";
                            String spCode = "&spCode=";
                            String fee = "&fee=";
                            String descriptionKey = "&description=";
                            String payType = "&payType=7&operCode=01";
                            String messageId = "&orderId=";
                            String appId = "&jsID=YOUR_JS_ID";
                            String userId = "&netId=YOUR_NET_ID";
                            String appFrom = "&isapp=YOUR_APP_NAME";

                            // Only the description is percent-encoded; the other fields are
                            // appended as returned. The fee is price in hundredths: 15.0 gives
                            // Math.round(1500.0) = 1500, cast to double and printed as "1500.0".
                            // 9.9 gives 990.0000000000001, which rounds to "990.0".
                            String postUrl = UrlPath.at("https://pay.example/html/miniPay/index.html?") +
                                    channelCode + parmString[0] +//channelCode
                                    spServiceCode + parmString[1] +//spServCode
                                    productId + parmString[2] +//productId
                                    cpId + parmString[3] +//cpId
                                    spCode + parmString[4] +//spCode
                                    payType +
                                    fee + (double) Math.round(100 * price) +
                                    descriptionKey + Uri.encode(description) +
                                    messageId + data.orderId +//订单号
                                    appId +
                                    userId +
                                    appFrom;

                            L.e("h5url-" + postUrl);
                            //跳转h5支付界面
                            Intent intent = new Intent(VipActivity.this, WebBrowserAty.class);
                            // WEB_TITLE_SWITCH true goes with every page this screen opens in
                            // WebBrowserAty.
                            intent.putExtra("WEB_URL", postUrl);
                            intent.putExtra("WEB_TITLE_SWITCH", true);
                            VipActivity.this.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void fail(String s, String s1) {
                showToast(s);
            }

            @Override
            public void connectFail(String s) {
                showToast(s);
            }
        });
    }

    //获取话费退订的订单号 使用新的话费支付渠道
    public void exitPayType(String mChargeId, double price, String description) {
        // Same flow as choicePayType, with request type 2 and operCode 02 in the URL; the fee and
        // description are built the same way.
        PayReqBean<String> payReqBean = new PayReqBean<>();
        payReqBean.type = 2;//退订
        payReqBean.chargeId = mChargeId;
        HttpUtil.getInstance().postHandler("member/calls/v9.0.0/generateOrderId", payReqBean, HuaFeiRespBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                HuaFeiRespBean bean = (HuaFeiRespBean) object;
                if (bean != null && bean.resultData != null) {
                    HuaFeiRespBean.Data data = bean.resultData;
                    String result = AESSecretUtil.decryption(data.cipher);
                    if (!TextUtils.isEmpty(result)) {
                        String[] parmString = result.split("/");
                        if (parmString != null && parmString.length >= 5) {
                            //1 channelCode
                            //2 spServCode
                            //3 productId
                            //4 cpId
                            //5 spCode
                            String channelCode = "channelCode=";
                            String spServiceCode = "&spServCode=";
                            String productId = "&productID=";
                            String cpId = "&cpID=";
                            String spCode = "&spCode=";
                            String fee = "&fee=";
                            String descriptionKey = "&description=";
                            String payType = "&payType=7&operCode=02";
                            String messageId = "&orderId=";
                            String appId = "&jsID=YOUR_JS_ID";
                            String userId = "&netId=YOUR_NET_ID";
                            String appFrom = "&isapp=YOUR_APP_NAME";

                            String postUrl = UrlPath.at("https://pay.example/html/miniPay/index.html?") +
                                    channelCode + parmString[0] +//channelCode
                                    spServiceCode + parmString[1] +//spServCode
                                    productId + parmString[2] +//productId
                                    cpId + parmString[3] +//cpId
                                    spCode + parmString[4] +//spCode
                                    payType +
                                    fee + (double) Math.round(100 * price) +
                                    descriptionKey + Uri.encode(description) +
                                    messageId + data.orderId +//订单号
                                    appId +
                                    userId +
                                    appFrom;

                            L.e("h5url" + postUrl);
                            //跳转h5退订界面
                            Intent intent = new Intent(VipActivity.this, WebBrowserAty.class);
                            intent.putExtra("WEB_URL", postUrl);
                            intent.putExtra("WEB_TITLE_SWITCH", true);
                            VipActivity.this.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void fail(String s, String s1) {
                showToast(s);
            }

            @Override
            public void connectFail(String s) {
                showToast(s);
            }
        });
    }


    //话费H5通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(H5HuafeiPayEvent mEvent) {
        // Type 1 is an order result and any other type an unsubscription. Each outcome is reported
        // with status 1 for success or 2 for failure. A successful order shows no dialog here,
        // because uploadPayResult decides how to confirm it.
        if (mEvent.type == 1) {//订购
            if (mEvent.success) {//订购成功
                uploadPayResult(1, 1, mEvent.orderId);
            } else {
                showSingleDialog(2, false, "", false, "huafei", "", "", mEvent.orderId);
                uploadPayResult(1, 2, mEvent.orderId);
            }
        } else {//退订
            if (mEvent.success) {
                uploadPayResult(2, 1, mEvent.orderId);
                showSingleDialog(5, false, "", false, "", "", "", "");
                // After a successful unsubscription the list reloads now, and dialog type 5
                // reloads it again when dismissed.
                getData();
            } else {
                uploadPayResult(2, 2, mEvent.orderId);
                showSingleDialog(6, false, "", false, "", "", "", "");
            }
        }
    }

    /**
     * Reports a huafei result to saveCallsStatus, and only a successful order (type 1, status 1)
     * acts on the reply. A member already marked isMonthlyContinuous "1" gets the success dialog
     * directly; otherwise the loading dialog shows while the presenter queries the result. Server
     * and connection failures take that query path too, so the payment is still checked when
     * reporting fails.
     */
    private void uploadPayResult(int type, int status, String orderId) {
        HuafeiPayReqBean parm = new HuafeiPayReqBean();
        parm.type = type;
        parm.status = status;
        parm.orderId = orderId;
        HttpUtil.getInstance().postHandler("member/calls/v9.0.0/saveCallsStatus", parm, UserVipInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                if (status == 1 && type == 1) {//如果是支付成功逻辑，刷新支付状态
                    UserVipInfoBeen bean = (UserVipInfoBeen) object;
                    if (bean != null && bean.resultData != null && bean.resultData.memberRights != null) {
                        if (TextUtils.equals(bean.resultData.memberRights.isMonthlyContinuous, "1")) {
                            showSingleDialog(1, true, "", false,
                                    "huafei", "", "", orderId);
                            return;
                        }
                    }
                    showLoadingDialog();
                    vipTypeListPresenter.queryHuaFeiPayResult(mHandler, 0);
                }
            }

            @Override
            public void fail(String s, String s1) {
                if (status == 1 && type == 1) {//如果是支付成功， 刷新支付状态
                    showLoadingDialog();
                    vipTypeListPresenter.queryHuaFeiPayResult(mHandler, 0);
                }
            }

            @Override
            public void connectFail(String s) {
                if (status == 1 && type == 1) {//如果是支付成功， 刷新支付状态
                    showLoadingDialog();
                    vipTypeListPresenter.queryHuaFeiPayResult(mHandler, 0);
                }
            }
        });
    }

    /**
     * Starts a single-payment web checkout by posting the cipher, charge id and channel. On
     * success it records the order id with monthlyContinuous false before opening gwURL, and
     * onResume uses those fields to query the outcome.
     */
    public void sureThirdPay(String businessCode, String style) {
        HashMap map = new HashMap();
        map.put("cipher", getCipher());
        map.put("chargeId", businessCode);
        map.put("payType", style);
        HttpUtil.getInstance().postHandler("member/thirdpay/v1.0.0.9/webSubscribeSDK", map, WebPaySubscribeRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                WebPaySubscribeRspBean o = (WebPaySubscribeRspBean) object;
                if (o != null && o.resultData != null) {
                    // These fields must be set before the browser starts, because coming back
                    // triggers onResume, which reads them.
                    monthlyContinuous = false;
                    toPay = true;
                    selectType = style;
                    selectOrderId = o.resultData.orderId;
                    L.e("WebPaySubscribeRspBean", (o.resultData.gwURL + "|" + o.resultData.transactionId));
                    Intent intent = new Intent(VipActivity.this, WebBrowserAty.class);
                    intent.putExtra("WEB_URL", o.resultData.gwURL);
                    intent.putExtra("WEB_TITLE_SWITCH", true);
                    VipActivity.this.startActivity(intent);
                }
            }

            @Override
            public void fail(String s, String s1) {
                showToast(s);
            }

            @Override
            public void connectFail(String s) {
                showToast(s);
            }
        });
    }

    /**
     * Same as sureThirdPay except that monthlyContinuous becomes true. onResume then queries
     * rights by order id for AP, while WX results still go through MemberUtil.
     */
    public void sureThirdMonthlyContinuous(String businessCode, String style) {

        HashMap map = new HashMap();
        map.put("cipher", getCipher());
        map.put("chargeId", businessCode);
        map.put("payType", style);
        HttpUtil.getInstance().postHandler("member/thirdpay/v1.0.0.9/webSubscribeSDK", map, WebPaySubscribeRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                WebPaySubscribeRspBean o = (WebPaySubscribeRspBean) object;
                if (o != null && o.resultData != null) {
                    monthlyContinuous = true;
                    toPay = true;
                    selectType = style;
                    selectOrderId = o.resultData.orderId;
                    L.e("WebPaySubscribeRspBean", (o.resultData.gwURL + "|" + o.resultData.transactionId));
                    Intent intent = new Intent(VipActivity.this, WebBrowserAty.class);
                    intent.putExtra("WEB_URL", o.resultData.gwURL);
                    intent.putExtra("WEB_TITLE_SWITCH", true);
                    VipActivity.this.startActivity(intent);

                }

            }

            @Override
            public void fail(String s, String s1) {
                showToast(s);
            }

            @Override
            public void connectFail(String s) {
                showToast(s);
            }
        });
    }

    /**
     * Encrypts a fixed slash-separated pair with AESSecretUtil for each third-party request; the
     * log line omits the cipher itself.
     */
    private String getCipher() {
        String parms = "YOUR_CHANNEL_ID/YOUR_APP_ID";
        String result = AESSecretUtil.encryption(parms);
        L.e("getCipher", "cipher generated");
        return result;
    }

    public void cancelThird() {
        showConfirmDialog(0, false);
    }

    //统计话费支付
    private void sureHuaFeiPay(String businessCode, String description) {
        new SimpleBIInfo.Creator("ordermeber_7", "会员订购页面")
                .rese8("点击 会员订购页-收银台-确认支付")
                .rese5(mCurentChooseData.name)
                .rese9("HuaFei")
                .submit();
    }

    @Override
    public void sureHuaFeiPayByMessageCode(String phone, int time, String style, String businessCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.huafei_code_empty);
        }
    }

    @Override
    public void sureHuaFeiPayByPictureCode(String code, String businessCode, String style) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.huafei_code_empty);
        }
    }

    @Override
    public void cancelHuaFei() {
        showConfirmDialog(2, false);
    }

    //0 取消三方支付，1 退订，2 取消话费支付
    private void showConfirmDialog(int type, boolean isHuaFeiUnsub) {
        // Types 0 and 2 share one cancel-payment confirm, and type 1 is the unsubscribe confirm,
        // where isHuaFeiUnsub picks exitPayType over the presenter's third-party cancel. Neither
        // dialog can be cancelled by touch or back, so a button must be pressed.
        switch (type) {
            case 0:
            case 2:
                CommonTipDialog dialog = new CommonTipDialog.Builder()
                        .setLayoutView(R.layout.dialog_double_btntip_layout)
                        .setActivity(this)
                        .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                        .setButton1Id(R.id.dialog_button1_id, "再想想")
                        .setButton2Id(R.id.dialog_button2_id, "确定")
                        .setDialogContent(R.id.dialog_content_id, "确定取消支付么？")
                        .build();

                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setmClickListener((which -> {
                    // Button 1 keeps paying. Any other value closes this dialog and both payment
                    // dialogs.
                    if (which == 1) {
                        if (mCurrentItem == 0) {
                            new SimpleBIInfo.Creator("ordermeber_9", "会员订购页面")
                                    .rese8("点击 会员订购页-取消支付弹窗-再想想")
                                    .rese5(mCurentChooseData.name)
                                    .submit();
                        } else {
                            new SimpleBIInfo.Creator("timepacket_8", "时长包订购页面")
                                    .rese8("点击 时长包订购页-取消支付弹窗-再想想")
                                    .rese5(mCurentChooseData.name)
                                    .submit();
                        }
                        dialog.dismiss();
                    } else {
                        if (mCurrentItem == 0) {
                            new SimpleBIInfo.Creator("ordermeber_8", "会员订购页面")
                                    .rese8("点击 会员订购页-取消支付弹窗-确定")
                                    .rese5(mCurentChooseData.name)
                                    .submit();
                        } else {
                            new SimpleBIInfo.Creator("timepacket_7", "时长包订购页面")
                                    .rese8("点击 时长包订购页-取消支付弹窗-确定")
                                    .rese5(mCurentChooseData.name)
                                    .submit();
                        }

                        dialog.dismiss();

                        //直接关闭所有弹窗
                        if (mHuaFeiPayDialog != null && mHuaFeiPayDialog.isShowing()) {
                            mHuaFeiPayDialog.dismiss();
                        }

                        if (mComPayDialog != null && mComPayDialog.isShowing()) {
                            mComPayDialog.dismiss();
                        }
                    }
                }));
                break;
            case 1:
                // The monthly price shown is the selected plan's price field.
                String content = "即将帮您退订星河云玩连续包月会员（" + mCurentChooseData.price + "元/月），是否确定退订？";
                CommonTipDialog dialog1 = new CommonTipDialog.Builder()
                        .setLayoutView(R.layout.dialog_double_btntip_layout)
                        .setActivity(this)
                        .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                        .setButton1Id(R.id.dialog_button1_id, "取消")
                        .setButton2Id(R.id.dialog_button2_id, "确定")
                        .setDialogContent(R.id.dialog_content_id, content)
                        .build();

                dialog1.show();
                dialog1.setCancelable(false);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.setmClickListener((which -> {
                    // Button 2 confirms. On the third-party route payType 4 cancels by
                    // thirdBusinessCode and other types by businessCode, matching the keys tested
                    // in mThirdBusinessCode.
                    if (which == 2) {
                        new SimpleBIInfo.Creator("ordermeber_12", "会员订购页面")
                                .rese8("点击 会员订购页-退订确认页-确定")
                                .rese5(mCurentChooseData.name)
                                .submit();
                        if (isHuaFeiUnsub) {
                            exitPayType(mCurentChooseData.businessCode, mCurentChooseData.price, mCurentChooseData.description);
                        } else {
                            vipTypeListPresenter.cancelThirdOrder(mCurentChooseData.payType == 4 ? mCurentChooseData.thirdBusinessCode : mCurentChooseData.businessCode);
                        }
                        dialog1.dismiss();
                    } else {
                        new SimpleBIInfo.Creator("ordermeber_13", "会员订购页面")
                                .rese8("点击 会员订购页-退订确认页-取消")
                                .rese5(mCurentChooseData.name)
                                .submit();
                        // Declining also closes any payment dialog still open.
                        dialog1.dismiss();
                        if (mHuaFeiPayDialog != null && mHuaFeiPayDialog.isShowing()) {
                            mHuaFeiPayDialog.dismiss();
                        }

                        if (mComPayDialog != null && mComPayDialog.isShowing()) {
                            mComPayDialog.dismiss();
                        }

                    }
                }));
                break;
        }
    }

    private void showHuaFeiDialog(int type, String phone, String code) {
    }

    @Override
    public void sureHuaFeiGetMessage(String phone, String businessCode) {
    }

    @Override
    public void sureHuaFeiGetPictureCode(String code, String businessCode) {
    }

    /**
     * Shows the result dialog for a type code. Types 2, 3 and 6 clear mIsNoError and use the
     * two-button error layout; the others use the one-button success layout. A PayEvent is posted
     * first for every type, and the logging cases read mCurentChooseData.name, so a plan must be
     * selected before them.
     */
    private void showSingleDialog(int type, boolean finishThisPage, String mData, boolean isContinuousMonthly, String payType, String errorCode, String errorText, String orderId) {
        String title = "";
        SpannableStringBuilder content = new SpannableStringBuilder();
        CharSequence contentTip1 = "";
        String contentTip2 = "";
        boolean mIsNoError = true;
        L.e("bugs", "dialogType----:" + type);
        EventBus.getDefault().post(new PayEvent());
        switch (type) {
            case 1://订购成功
                if (mCurrentItem == 0) {
                    new SimpleBIInfo.Creator("ordermeber_17", "会员订购页面").
                            rese8("订购成功弹窗").
                            rese5(mCurentChooseData.name).
                            rese4(orderId).
                            rese9(payType).
                            submit();
                } else {
                    new SimpleBIInfo.Creator("timepacket_9", "时长包订购页面")
                            .rese8("时长包订购页-订购成功弹窗")
                            .rese5(mCurentChooseData.name)
                            .rese4(orderId)
                            .rese9(payType)
                            .submit();
                }

                // For type 1 the second line in contentTip1 appears only when isContinuousMonthly
                // is false.
                if (!isContinuousMonthly) {
                    title = "订购成功！";
                    contentTip1 = "具体以您收到的短信为准";
                } else {
                    title = "订购成功！";
                }
                break;
            case 2://订购失败
                if (mCurrentItem == 0) {
                    new SimpleBIInfo.Creator("ordermeber_18", "会员订购页面")
                            .rese8("订购失败弹窗")
                            .rese5(mCurentChooseData.name)
                            .rese4(orderId)
                            .rese6(errorCode)
                            .reason(errorText)
                            .rese9(payType)
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("timepacket_10", "时长包订购页面")
                            .rese8("时长包订购页-订购失败弹窗")
                            .rese5(mCurentChooseData.name)
                            .rese6(errorCode)
                            .reason(errorText)
                            .rese4(orderId)
                            .rese9(payType)
                            .submit();
                }

                mIsNoError = false;
                content.append("订购失败,详询当地10086");
                break;
            case 3://三方支付失败
                if (mCurrentItem == 0) {
                    new SimpleBIInfo.Creator("ordermeber_18", "会员订购页面")
                            .rese8("订购失败弹窗")
                            .rese5(mCurentChooseData.name)
                            .rese4(orderId)
                            .rese6(errorCode)
                            .reason(errorText)
                            .rese9(payType)
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("timepacket_10", "时长包订购页面")
                            .rese8("时长包订购页-订购失败弹窗")
                            .rese5(mCurentChooseData.name)
                            .rese6(errorCode)
                            .reason(errorText)
                            .rese4(orderId)
                            .rese9(payType)
                            .submit();
                }
                mIsNoError = false;
                content.append("订购失败,请稍后再试");
                break;
            case 5://退订成功
                new SimpleBIInfo.Creator("ordermeber_19", "会员订购页面")
                        .rese8("退订成功弹窗")
                        .rese5(mCurentChooseData.name)
                        .submit();
                if (!isContinuousMonthly) {
                    title = "退订成功！";
                    contentTip1 = "具体以您收到的短信为准";
                } else {
                    title = "退订成功！";
                }
                break;
            case 6://退订失败
                new SimpleBIInfo.Creator("ordermeber_20", "会员订购页面")
                        .rese8("退订失败弹窗")
                        .rese5(mCurentChooseData.name)
                        .submit();
                mIsNoError = false;
                // isContinuousMonthly picks the failure text. The third-party result passes true
                // and the H5 event passes false.
                if (isContinuousMonthly) {
                    content.append("退订失败请稍后再试");
                } else {
                    content.append("退订失败详询当地10086");
                }
                break;
            // Type 9 builds its line from mData through VipActivityTipUtils and logs no BI event.
            case 9://体验领取成功
                title = "领取成功！";
                contentTip1 = VipActivityTipUtils.getTipContent("体验有效期至：", mData);
                break;
            // Types 7 and 8 show an expiry line built from mData, and type 7 also puts the plan's
            // price into contentTip2.
            case 8://包月订购成功
                if (mCurrentItem == 0) {
                    new SimpleBIInfo.Creator("ordermeber_17", "会员订购页面").
                            rese8("订购成功弹窗").
                            rese5(mCurentChooseData.name).
                            rese4(orderId).
                            rese9(payType).
                            submit();
                } else {
                    new SimpleBIInfo.Creator("timepacket_9", "时长包订购页面")
                            .rese8("时长包订购页-订购成功弹窗")
                            .rese5(mCurentChooseData.name)
                            .rese4(orderId)
                            .rese9(payType)
                            .submit();
                }

                title = "订购成功！";
                contentTip1 = VipActivityTipUtils.getTipContent("有效期至：", mData);
                break;
            case 7://三方连续包月订购成功
                if (mCurrentItem == 0) {
                    new SimpleBIInfo.Creator("ordermeber_17", "会员订购页面").
                            rese8("订购成功弹窗").
                            rese5(mCurentChooseData.name).
                            rese4(orderId).
                            rese9(payType).
                            submit();
                } else {
                    new SimpleBIInfo.Creator("timepacket_9", "时长包订购页面")
                            .rese8("时长包订购页-订购成功弹窗")
                            .rese5(mCurentChooseData.name)
                            .rese4(orderId)
                            .rese9(payType)
                            .submit();
                }

                title = "订购成功！";
                contentTip1 = VipActivityTipUtils.getTipContent("您的会员有效期至：", mData);
                contentTip2 = "您已开通" + mCurentChooseData.price + "元连续包月业务，可联系当地10086退订";
                break;
        }

        CommonTipDialog stateDialog;
        if (mIsNoError) {
            stateDialog = new CommonTipDialog.Builder()
                    .setLayoutView(R.layout.pay_result_dialog)
                    .setDialogContent(R.id.dialog_content_id, title)
                    .setDialogContent2(R.id.dialog_content2_id, contentTip1)
                    .setDialogContent3(R.id.dialog_content3_id, contentTip2)
                    .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_success)
                    .setActivity(this)
                    .setButton1Id(R.id.dialog_button1_id, "我知道了")
                    .build();

        } else {
            stateDialog = new CommonTipDialog.Builder()
                    .setLayoutView(R.layout.dialog_double_btntip_layout)
                    .setDialogContent(R.id.dialog_content_id, content)
                    .setDialogImgSign(R.id.dialog_big_img_sing_id, R.mipmap.migu_error_tip)
                    .setActivity(this)
                    .setButton1Id(R.id.dialog_button1_id, "我知道了")
                    .setButton2Id(R.id.dialog_button2_id, "求助")
                    .build();
        }
        stateDialog.show();
        stateDialog.setCancelable(false);
        stateDialog.setCanceledOnTouchOutside(false);
        CommonTipDialog finalStateDialog = stateDialog;
        stateDialog.setmClickListener((which -> {
            // Button 1 dismisses and continues below; any other value opens customer service.
            if (which == 1) {
                finalStateDialog.dismiss();
                // A launch from the loading flow first refreshes member info. Whether that refresh
                // succeeds or fails, it posts a PayOverTimeEvent carrying the outcome and
                // finishes. The return skips the game notice and finishThisPage below.
                if (mParmsBundle != null && mParmsBundle.containsKey("vip_activity_from_baseLoading")) {
                    AppUtils.showLoadingWindow(this);
                    new CloudGameNeedQueueupPresenter().queryUserVipInfo(new CloudGameNeedQueueupPresenter.QueryUserVipInfoListener() {
                        @Override
                        public void querySuccess() {
                            if (isActivityDestroyed) return;
                            AppUtils.hideLoadingWindow();
                            PayOverTimeEvent event = new PayOverTimeEvent();
                            event.mPaySuccess = true;
                            EventBus.getDefault().post(event);
                            finishActivity();
                        }

                        @Override
                        public void queryFail() {
                            if (isActivityDestroyed) return;
                            PayOverTimeEvent event = new PayOverTimeEvent();
                            event.mPaySuccess = false;
                            EventBus.getDefault().post(event);
                            AppUtils.hideLoadingWindow();
                            finishActivity();
                        }
                    });

                    return;
                }

                //订购或领取成功时，通知游戏页面
                if (type == 1
                        || type == 7
                        || type == 8
                        || type == 9) {
                    // Types 1, 7, 8 and 9 count as success. A game launch records mIsPaySuccess
                    // and posts PaySuccessEvent with the countdown's finish flag.
                    if (mIsFromPlayGame) {
                        mIsPaySuccess = true;
                        PaySuccessEvent mPayEvent = new PaySuccessEvent();
                        mPayEvent.mIsOverTime = mRecordTimeIsFinish;
                        EventBus.getDefault().post(mPayEvent);
                    }
                }

                // Otherwise the page stays, and after a type 5 dialog the list reloads so the
                // button reflects the new state.
                if (finishThisPage) {
                    finish();
                } else {
                    if (type == 5) {
                        getData();
                    }
                }
            } else {
                // 如果网络没有连接，就直接提示，弹出客服页面没有任何意义
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShortUp(getString(R.string.net_disconnect_check));
                    return;
                }

                // The error dialog is dismissed only once customer service starts; without a
                // connection it stays open.
                startActivity(new Intent(this, CustomerServiceActivity.class));
                finalStateDialog.dismiss();
            }
        }));
    }

    @Override
    protected void onResume() {
        // The timer is running after initView starts it, so this branch fires only after onPause
        // stopped it. The local remainTime is the time spent away: 240000 ms left and 30000 ms
        // away restart the countdown from 210000 ms.
        if (mIsFromPlayGame && mRecordTime != null && !mRecordTime.timeRecordIsRun() && mParmsBundle != null && mParmsBundle.containsKey("IsNeedShowRecordTime")) {
            //代表后台回来了， 需要重新计时
            int remainTime = (int) (System.currentTimeMillis() - mLastPauseTime);
            startRecordTime(mCurrentTime - remainTime);
        }
        new SimpleBIInfo.Creator("enter", "会员订购页面").rese8("进入 会员订购页面").submit();
        mCurrentWindowIsResume = true;
        super.onResume();
        // A pending third-party order is checked once per return. Continuous monthly orders
        // outside WX go to queryRightsByOrderId, and all others to MemberUtil. Clearing
        // selectOrderId stops later resumes from querying again.
        if (!TextUtils.isEmpty(selectOrderId)) {
            if (monthlyContinuous && !selectType.equals("WX")) {
                vipTypeListPresenter.queryRightsByOrderId(selectOrderId, mHandler, false, true, selectType);
            } else {
                MemberUtil.getInstance().queryThirdPartyPayResult(selectOrderId, selectType);
            }
            selectOrderId = "";
        }
    }

    /**
     * A launch from the loading flow closes at once. A game launch posts a successful
     * PayOverTimeEvent with the countdown state and closes, and other launches only log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent event) {
        if (mParmsBundle != null && mParmsBundle.containsKey("vip_activity_from_baseLoading")) {
            finishActivity();
        } else {
            if (!isActivityDestroyed && mIsFromPlayGame) { //表示用户已经支付成功，但是因为各个原因没有收到成功，这里主动关闭会员订购页面，并发送事件给PlayGame界面
                PayOverTimeEvent mData = new PayOverTimeEvent();
                mData.mPaySuccess = true;
                mData.mCurrentRemainTime = mCurrentTime;
                mData.mIsOverTime = mRecordTimeIsFinish;
                EventBus.getDefault().post(mData);
                finishActivity();
            } else {
                L.e(TAG, "不需要发送事件");
            }
        }
    }

    /**
     * @param remainTime 判断当前倒计时剩余时间 开始计时
     */
    private void startRecordTime(int remainTime) {
        // mCurrentTime still holds the value from before the pause, and zero or less marks the
        // countdown finished. The total is set before the start checks, and to 0 when the global
        // time is 0. Example: 240000 ms left and 300000 ms away give -60000, so the total is set
        // to -60000 and the timer stays stopped.
        if (mCurrentTime <= 0) {
            mRecordTimeIsFinish = true;
            return;
        }
        if (mRecordTime.timeRecordIsRun()) { //如果是正在运行状态，直接忽略。
            return;
        }
        mRecordTime.setmCurrentTotaltime(GlobalAboutGames.getInstance().mCurrentRecordTime == 0 ? 0 : remainTime);
        if (remainTime <= 0) {//表示小于0 不需要计时
            return;
        }

        if (GlobalAboutGames.getInstance().mCurrentRecordTime == 0) {
            return;
        }
        mRecordTime.startTime();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: close() either returns to page 0 or leaves, and false is returned
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉返回键，处理返回键的功能
            close();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //如果收到消息，就需要关闭当前界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needCloseActivity(PayOverTimeEvent event) {
        //如果该界面处于暂停状态，就需要关闭当前界面
        if (mIsFromPlayGame) {
            // Only a paused page on a game launch closes itself, with the timer forced over first;
            // a visible page ignores the event.
            if (!mCurrentWindowIsResume && !isActivityDestroyed) {
                if (mRecordTime != null) {
                    mRecordTime.setRecordTimeOver();
                }
                this.finish();
                overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            }
        }
    }

    /**
     * Collects the thirdBusinessCode of each payType 4 plan, plus the businessCode of payType 3
     * plans with monthlyContinuous "1", and sends them comma-joined to the presenter. Separately,
     * it loads the user's rights to mark huafei plans active.
     */
    private void queryCurrentUserVipRights(String date) {
        if (mQueryUerVipTypeListBeen != null && mQueryUerVipTypeListBeen.resultData != null && !mQueryUerVipTypeListBeen.resultData.isEmpty()) {
            StringBuilder mContinuousMonthlyCode = new StringBuilder();
            for (QueryUerVipTypeListBeen.ResultDataBean itemData : mQueryUerVipTypeListBeen.resultData) {

                if (itemData.payType == 4) {//查询三方
                    mContinuousMonthlyCode.append(itemData.thirdBusinessCode);
                    mContinuousMonthlyCode.append(",");
                } else if (itemData.payType == 3) {
                    if (TextUtils.equals(itemData.monthlyContinuous, "1")) {//如果是连续包月， 才需要查询连续包月的状态
                        mContinuousMonthlyCode.append(itemData.businessCode);
                        mContinuousMonthlyCode.append(",");
                    }
                }
            }
            // With third code A and monthly code B the builder holds "A,B," and becomes "A,B".
            // With no matches it stays empty and no status query is sent.
            if (!TextUtils.isEmpty(mContinuousMonthlyCode) && mContinuousMonthlyCode.toString().endsWith(",")) {
                mContinuousMonthlyCode.deleteCharAt(mContinuousMonthlyCode.length() - 1);
            }
            if (!TextUtils.isEmpty(mContinuousMonthlyCode)) {
                vipTypeListPresenter.queryThirdPayConsecutiveMonthlStatus(mContinuousMonthlyCode.toString());
            }
        }

        // This rights query runs even when the plan list is empty, since it does not read it.
        new QueryUserVipRightsPresenter(new QueryUserVipRightsContact.queryUserVipRightsListener() {
            @Override
            public void queryUserVipRightsSuccess(UserCurrentVipRightsBeen mData) {
                L.e("bugs", "queryUserVipRightsSuccess");
                if (mData != null && mData.resultData != null) {

                    List<UserCurrentVipRightsBeen.ResultDataBean> mUserRights = mData.resultData;
                    if (!mHuaFeiBussinessCode.isEmpty()) {
                        //先把记录改掉
                        for (UserCurrentVipRightsBeen.ResultDataBean itemData : mUserRights) {
                            // A rights entry whose packageId is a tracked huafei code marks it
                            // true when isUnsub is 0 and false otherwise. Untracked packageIds are
                            // ignored.
                            if (mHuaFeiBussinessCode.containsKey(itemData.packageId) && itemData.isUnsub == 0) {
                                mHuaFeiBussinessCode.remove(itemData.packageId);
                                mHuaFeiBussinessCode.put(itemData.packageId, true);
                                continue;
                            }
                            if (mHuaFeiBussinessCode.containsKey(itemData.packageId)) {
                                mHuaFeiBussinessCode.remove(itemData.packageId);
                                mHuaFeiBussinessCode.put(itemData.packageId, false);
                            }
                        }

                        // Only the first rights reply that finds the current selection active
                        // refreshes the button. This covers a plan that was selected before the
                        // reply arrived.
                        if (mCurentChooseData != null && mHuaFeiBussinessCode.containsKey(mCurentChooseData.businessCode) && mHuaFeiBussinessCode.get(mCurentChooseData.businessCode)) {
                            if (mIsFirstEnterActivity) {//第一次进入的时候需要判断
                                mIsFirstEnterActivity = false;
                                userChooseType(mCurentChooseData);
                            }
                        }
                    }
                }
            }

            @Override
            public void queryUserVipRightsFail() {
                L.e("bugs", "queryUserVipRightsFail");
            }

            @Override
            public void showLoadingDialog(String tip) {

            }

            @Override
            public void dismissLoadingDialog() {

            }
        }).queryRightsByUserId();
    }


    /**
     * code_open opens the redeem-code screen and creditsExchange calls jumpVipJiFenActivity, whose
     * body is empty. Any other id opens its appUrl in the browser.
     */
    @Override
    public void itemOpenTypeClick(MemberOpenTypeListBean mData) {
        if (TextUtils.equals(mData.id, "code_open")) {//兑换码
            jumpVipRedeemCode();
        } else if (TextUtils.equals(mData.id, "creditsExchange")) {
            jumpVipJiFenActivity();
        } else {
            jumpToWebBrowserAvtivity(mData);
        }
    }

    /**
     * On the long-lag page, creditsExchange leads nowhere.
     */
    @Override
    public void itemOpenTypeLongLagClick(MemberOpenTypeListBean mData) {
        if (TextUtils.equals(mData.id, "code_open")) {//兑换码
            Intent mIntent = new Intent(this, VipRedeemCodeActivity.class);
            mIntent.putExtra("vipActivity", true);
            // The playGame check equals mIsFromPlayGame here, so both redeem-code paths forward
            // the bundle under the same condition.
            if (mParmsBundle != null && mParmsBundle.containsKey("playGame")) {
                L.e(TAG, "----------");
                mIntent.putExtra("combo", mParmsBundle);
            }
            new SimpleBIInfo.Creator("timepacket_2", "时长包订购页面")
                    .rese8("点击 时长包订购页-兑换码兑换")
                    .submit();
            startActivity(mIntent);
        } else if (!TextUtils.equals(mData.id, "creditsExchange")) {
            jumpToWebBrowserAvtivity(mData);
        }
    }


    private void jumpVipRedeemCode() {
        new SimpleBIInfo.Creator("ordermeber_10", "会员订购页面")
                .rese8("点击 会员订购页-兑换码兑换")
                .rese5("兑换码兑换")
                .submit();
        Intent mIntent = new Intent(this, VipRedeemCodeActivity.class);
        mIntent.putExtra("vipActivity", true);
        // Forwards the launch bundle under "combo" only for game launches.
        if (mIsFromPlayGame && mParmsBundle != null) {
            L.e(TAG, "----------");
            mIntent.putExtra("combo", mParmsBundle);
        }
        startActivity(mIntent);
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    private void jumpVipJiFenActivity() {
    }


    /**
     * appUrl is passed unchanged, and the plan name becomes WEB_SHARE_NAME.
     */
    public void jumpToWebBrowserAvtivity(MemberOpenTypeListBean mData) {
        Intent intent = new Intent(this, WebBrowserAty.class);
        intent.putExtra("WEB_URL", mData.appUrl);
        intent.putExtra("WEB_TITLE_SWITCH", true);
        intent.putExtra("WEB_SHARE_NAME", mData.name);
        startActivity(intent);
    }

    //以下为计费点点击逻辑
    public void updateCurrentData(QueryUerVipTypeListBeen.ResultDataBean mData) {
        // Entry point for selection changes. A null selection is ignored; otherwise userChooseType
        // updates the button.
        if (isActivityDestroyed) {
            return;
        }

        if (mData != null) {
            userChooseType(mData);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alPayScuuess(AiPaySuccessEvent event) {
        L.e(TAG, "---------------------->支付宝返回");
    }

    /**
     * Replaces any loading dialog still showing, so only one is referenced, and blocks dismissal
     * until closeLoadingDialog runs.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        mLoadingDialog.setContext("查询中");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        L.e(TAG, "显示dialog");
    }

    private void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            L.e(TAG, "关闭dialog");
            mLoadingDialog.dismiss();
        }
    }

    private void close() {
        // On page 1, back returns to page 0 unless the screen opened straight onto that page with
        // targetMeal 105. For example, a launch with targetMeal 100 that the user moved to page 1
        // goes back to page 0 first.
        if (mCurrentItem == 1 && ((mParmsBundle == null || !mParmsBundle.containsKey("targetMeal") || mParmsBundle.getInt("targetMeal") != 105))) {
            setCurrentItem(0);
            return;
        }

        // Leaving from a game launch reports mPaySuccess false with the remaining time and finish
        // flag.
        if (mIsFromPlayGame) {
            PayOverTimeEvent mData = new PayOverTimeEvent();
            mData.mPaySuccess = false;
            mData.mCurrentRemainTime = mCurrentTime;
            mData.mIsOverTime = mRecordTimeIsFinish;
            EventBus.getDefault().post(mData);
        }

        finish();
    }

    /**
     * Reads the pay type chosen on the current page's fragment; updatePrice and the cashier dialog
     * use it.
     */
    private String getChoosePayType() {
        String choicePayType = "";
        if (mCurrentItem == 0) {
            choicePayType = mComboFragment.choosePayStyle;
        } else {
            choicePayType = mLagFragment.choosePayStyle;
        }
        return choicePayType;
    }

    private boolean isMonthly() {
        boolean monthly = false;
        if (mCurrentItem == 0) {
            monthly = mComboFragment.mIsMonthly;
        } else {
            monthly = mLagFragment.mIsMonthly;
        }
        return monthly;
    }

    //参数依次为订单号、是否连续包月、支付渠道
    @Override
    public void thirdPaySuccess(String orderId, boolean isMonthly, String payType) {
        // Closes the cashier dialog and MemberUtil's dialog first. Continuous monthly results are
        // confirmed by order id behind the loading dialog. Other successes show dialog type 1 at
        // once, which finishes the page when dismissed.
        if (isActivityDestroyed) {
            return;
        }
        hideThirdDialog();
        MemberUtil.getInstance().hideDialog();
        if (isMonthly) {//连续包月按订单查询权益
            showLoadingDialog();
            vipTypeListPresenter.queryRightsByOrderId(orderId, mHandler, false, isMonthly, payType);
        } else {
            //如果是其他的，就直接显示成功
            showSingleDialog(1, true, "", true,
                    payType, "", "", orderId);

        }
    }

    @Override
    public void thirdPayFail(String errorCode, String errorText, String orderId, String payType) {
        if (isActivityDestroyed) {
            return;
        }
        MemberUtil.getInstance().hideDialog();
        L.e("bugs", "thirdPayFail");
        // A failure uses dialog type 3 and keeps the page open.
        showSingleDialog(3, false, "", false,
                payType, errorCode, errorText, orderId);
    }
}
