/*
 * Shows a horizontal, snapping carousel of VIP plans with the payment options that go with the
 * centred plan, and keeps that choice in step with the hosting VipActivity. Plan data comes in
 * through selectVipMember, and the card picked there or reached by scrolling goes into
 * resultDataBean and lastpostion. From there, updateStatus pushes it to the activity, shows its
 * discount text and rebuilds the payment options through updatePayWay and choosePay.
 * setOrderStatus marks plans whose business code the caller lists, and updateOrderStatus can
 * freeze payment choice while an order is pending. Nothing is applied while the page is not
 * visible; setUserVisibleHint re-applies the stored selection when it becomes visible.
 */
package cn.telvebex.gamehall.ui.fragment.vip;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseFragment;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.vip.EventComboData;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.activity.vip.VipActivity;
import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;
import cn.telvebex.gamehall.ui.adapter.vipadapter.MemberOpenTypeAdapter;
import cn.telvebex.gamehall.ui.adapter.vipadapter.VipMemberComboAdapter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.StringUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.util.vip.VipInfo;
import cn.telvebex.gamehall.util.vip.VipUtils;
import cn.telvebex.gamehall.widget.banner.WeakHandler;
import cn.telvebex.gamehall.widget.galleryhelp.ScalableCardHelper;
import cn.telvebex.gamehall.widget.image.RoundImageView;
import cn.telvebex.gamehall.widget.textview.KorolevMediumTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's callback so that a card chosen inside the adapter reaches
 * hasSelectTargetItem.
 */
public class VipMemberComboFragment extends BaseFragment implements VipMemberComboAdapter.NotificationNeedSildeToTargetPosition {

    private static final String TAG = "VipMemberLongLagFragmen";
    /**
     * Built from the member record in setCurrentUserInfoState; stays null until that is called,
     * and updateUserInfo does nothing meanwhile.
     */
    private VipInfo mVipInfo;
    /**
     * Last style passed to choosePay; the code here only passes "AP", "WX" and "huafei". It is
     * read back in updatePayWay to keep the user's choice across plans.
     */
    public String choosePayStyle;
    TextView mProtocolRel;
    TextView mCommonReogremRel;
    TextView mGoLongLag;
    /**
     * True when the chosen style means a recurring plan: always for phone bill, and for AP or WX
     * only when the plan's monthlyContinuous is "1".
     */
    public boolean mIsMonthly;
    RecyclerView recyclerView;

    private MemberOpenTypeAdapter mTypeAdapter;
    RecyclerView mMoreContent;
    private VipMemberComboAdapter mAdapter;
    /**
     * Same list given to the adapter in selectVipMember; updateCurrentDataStatus changes its
     * entries in place.
     */
    private List<QueryUerVipTypeListBeen.ResultDataBean> mDataList;
    LinearLayout mInstructionLayout;
    /**
     * Gate for updateStatus: selection changes are stored but not shown while this is false.
     */
    private boolean mIsVisibleToUser;

    /**
     * Codes passed to setOrderStatus; a plan whose code is listed gets showDiscountPrice set.
     */
    private ArrayList<String> mThirdMonthlyOrderStatus = new ArrayList<>();
    TextView mInstructionText;
    ImageView mVipSign;
    /**
     * Read from the "targetMeal" argument; 102, 103 and 104 pick the plan whose isYearCard is "1",
     * "2" or "3", and any other value selects the recommended plan.
     */
    private int mTargetMeal = -1;
    RoundImageView mUserHeadImg;
    TextView mUserName;
    KorolevMediumTextView mUserVipStatus;
    /**
     * Returns a fragment without arguments, so mTargetMeal stays -1 unless the caller adds a
     * "targetMeal" argument.
     */
    public static VipMemberComboFragment getInstance() {

        return new VipMemberComboFragment();
    }

    @Override
    public void getData() {

    }


    @Override
    public void initData() {
        // initView attaches this adapter and selectVipMember fills it, so it must be created
        // before either of them runs.
        mAdapter = new VipMemberComboAdapter(getBaseActivity(), false);
        mAdapter.setNeedSildeToTargetPosition(this);

    }

    @Override
    public int getContentView() {

        return R.layout.vip_combo_fragment_layout;
    }

    private void initViews() {
        recyclerView = parentView.findViewById(R.id.recycler);
        mUserHeadImg = parentView.findViewById(R.id.user_head_img);
        mUserName = parentView.findViewById(R.id.user_name);
        mUserVipStatus = parentView.findViewById(R.id.user_vip_status);
        mVipSign = parentView.findViewById(R.id.vip_badge);
        mVipSign = parentView.findViewById(R.id.vip_badge);
        mProtocolRel = parentView.findViewById(R.id.vip_protocol);
        mCommonReogremRel = parentView.findViewById(R.id.vip_common_progrem);
        mInstructionLayout = parentView.findViewById(R.id.vip_instruction_layout);
        mInstructionText = parentView.findViewById(R.id.vip_instruction_text);
        mWeChatSelect = parentView.findViewById(R.id.vip_wxpay_selector);
        mWechatGroup = parentView.findViewById(R.id.vip_wxpay_layout);
        mHuaFeiSelect = parentView.findViewById(R.id.vip_huafei_pay_selector);
        mHuaFeiGroup = parentView.findViewById(R.id.vip_huafei_pay_layout);
        mAliPaySelect = parentView.findViewById(R.id.vip_alipay_selector);
        mAliPayGroup = parentView.findViewById(R.id.vip_alipay_layout);
        mMoreContent = parentView.findViewById(R.id.vip_more_content);
        mSecondSplit = parentView.findViewById(R.id.vip_split_second);
        mGoLongLag = parentView.findViewById(R.id.vip_pay_style3_open);
        mHuafeiIcon = parentView.findViewById(R.id.vip_huafei_pay_icon);
        mAliPayIcon = parentView.findViewById(R.id.vip_alipay_icon);
        mWeChatIcon = parentView.findViewById(R.id.vip_wxpay_icon);
        // When the global flag hasOnlyPhonePay is "1", the entry that leads to other payment
        // methods is hidden.
        if (TextUtils.equals("1", GlobalAboutGames.getInstance().hasOnlyPhonePay)) {
            mGoLongLag.setVisibility(View.GONE);
        } else {
            mGoLongLag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by updateOrderStatus; while true, choosePay returns at once, so no style or price
     * changes.
     */
    private boolean mIsDisorder = false;

    @Override
    public void initView() {
        initViews();
        initUserInfo();
        // Missing arguments, or arguments without the key, leave mTargetMeal at -1.
        if (getArguments() != null) {
            if (getArguments().containsKey("targetMeal")) {
                mTargetMeal = getArguments().getInt("targetMeal", -1);
            }
        }
        ScalableCardHelper helper = new ScalableCardHelper();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // Clears any fling listener before the card helper attaches to the list.
        recyclerView.setOnFlingListener(null);
        helper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Selection follows the first fully visible card once scrolling stops; this
                    // returns -1 when no card is fully visible.
                    int cPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    // The range check drops -1 and stale positions, and a position equal to
                    // lastpostion is ignored so settling on the same card does no repeat work.
                    if (cPosition != lastpostion && cPosition >= 0 && cPosition < mAdapter.getData().size()) {
                        lastpostion = cPosition;
                        resultDataBean = mAdapter.getData().get(cPosition);
                        updateStatus(cPosition);
                    }
                }
            }
        });
        // Works only inside VipActivity: it records a BI event and switches the activity to page
        // 1.
        mGoLongLag.setOnClickListener(v -> {
            if (getActivity() instanceof VipActivity) {
                new SimpleBIInfo.Creator("ordermeber_25", "会员订购页面").rese8("点击 会员订购页-更多游戏时长购买方式").submit();
                ((VipActivity) getActivity()).setCurrentItem(1);
            }
        });
        initProtocal();
        initPayWay();
        // The member's state may have come before this page's views.
        updateUserInfo();
    }

    /**
     * Wires the three payment rows to choosePay; updateOrderStatus removes these listeners and
     * calls this again to put them back.
     */
    private void initPayWay() {
        mWechatGroup.setOnClickListener(v -> {
            // lastpostion stays -1 until a card is selected.
            choosePay("WX", lastpostion);
        });
        mHuaFeiGroup.setOnClickListener(v -> {
            choosePay("huafei", lastpostion);
        });
        mAliPayGroup.setOnClickListener(v -> {
            choosePay("AP", lastpostion);
        });
    }

    //更多特权
    public void updateMoreJump(MemberOpenTypeAdapter mTypeAdapter) {
        // The adapter is stored before the null check, so passing null clears it.
        this.mTypeAdapter = mTypeAdapter;
        if (this.mTypeAdapter == null) {
            return;
        }
        // Before the views are bound, mMoreContent is null and nothing is shown.
        if (mMoreContent != null) {
            /**1.动态列表无数据：隐藏更多特权部分;
             * 2.动态列表有数据：则显示更多特权标题+下方列表;*/
            if (mTypeAdapter.getData().isEmpty()) {
                mMoreContent.setVisibility(View.GONE);
                mSecondSplit.setVisibility(View.GONE);
            } else {
                mMoreContent.setVisibility(View.VISIBLE);
                mSecondSplit.setVisibility(View.VISIBLE);
                // Vertical scrolling is turned off so this list does not scroll by itself inside
                // the page.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        //禁止滑动
                        return false;
                    }

                };
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mMoreContent.setLayoutManager(linearLayoutManager);
                mMoreContent.setAdapter(mTypeAdapter);
            }
        }
    }

    LinearLayout mHuaFeiGroup;
    /**
     * Index of the selected card, -1 until one is chosen; it is also the position the payment rows
     * pass to choosePay.
     */
    private int lastpostion = -1;
    /**
     * Plan currently selected; it is set by the scroll listener and by hasSelectTargetItem before
     * updateStatus runs.
     */
    private QueryUerVipTypeListBeen.ResultDataBean resultDataBean;

    /**
     * Applies the selection only when the page is visible and a plan is set; the position is
     * passed on so price changes go to the right card.
     */
    private void updateStatus(int position) {
        if (mIsVisibleToUser && resultDataBean != null) {
            if (getActivity() instanceof VipActivity) {
                ((VipActivity) getActivity()).updateCurrentData(resultDataBean);
            }
            updateDesc();
            updatePayWay(position);
        }
    }

    LinearLayout mWechatGroup;
    LinearLayout mAliPayGroup;
    ImageView mWeChatSelect;
    ImageView mHuaFeiSelect;
    ImageView mAliPaySelect;
    View mSecondSplit;
    ImageView mHuafeiIcon;
    ImageView mAliPayIcon;
    ImageView mWeChatIcon;

    /**
     * payType decides which rows exist: 2 is phone bill only, 3 is Alipay or WeChat only, 4 is all
     * three; any other value leaves rows and selection unchanged.
     */
    private void updatePayWay(int cPosition) {
        if (resultDataBean == null) {
            return;
        }
        int payType = resultDataBean.payType;
        switch (payType) {
            // Phone-bill-only plans always select phone bill, whatever was chosen before.
            case 2:
                choosePay("huafei", cPosition);
                mHuaFeiGroup.setVisibility(View.VISIBLE);
                mWechatGroup.setVisibility(View.GONE);
                mAliPayGroup.setVisibility(View.GONE);
                break;
            case 3:
                mHuaFeiGroup.setVisibility(View.GONE);
                // supportPayType "0" allows both Alipay and WeChat, "1" only Alipay and "2" only
                // WeChat; any other value hides both.
                if (TextUtils.equals(resultDataBean.supportPayType, "0") || TextUtils.equals(resultDataBean.supportPayType, "1")) {
                    mAliPayGroup.setVisibility(View.VISIBLE);
                } else {
                    mAliPayGroup.setVisibility(View.GONE);
                }
                if (TextUtils.equals(resultDataBean.supportPayType, "0") || TextUtils.equals(resultDataBean.supportPayType, "2")) {
                    mWechatGroup.setVisibility(View.VISIBLE);
                } else {
                    mWechatGroup.setVisibility(View.GONE);
                }
                // A kept "huafei" counts as no choice here, since this plan type has no phone bill
                // row; for example, with supportPayType "0" it moves to AP.
                if (!TextUtils.isEmpty(choosePayStyle) && !TextUtils.equals(choosePayStyle, "huafei")) {//用户有选择支付项
                    switch (choosePayStyle) {
                        // A kept Alipay choice falls back to WeChat, then phone bill, when this
                        // plan hides Alipay. A kept WeChat choice falls back to Alipay when this
                        // plan hides WeChat. Any other kept choice is re-applied as is.
                        case "AP":
                            if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                                choosePay("AP", cPosition);
                            } else {
                                if (mWechatGroup.getVisibility() == View.VISIBLE) {
                                    choosePay("WX", cPosition);
                                } else {
                                    if (mHuaFeiGroup.getVisibility() == View.VISIBLE) {
                                        choosePay("huafei", cPosition);
                                    }
                                }
                            }
                            break;
                        default:
                            if (mWechatGroup.getVisibility() == View.VISIBLE || !TextUtils.equals(choosePayStyle, "WX")) {
                                choosePay(choosePayStyle, cPosition);
                            } else if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                                choosePay("AP", cPosition);
                            }
                            break;
                    }
                } else {
                    // With no usable kept choice, the preference is Alipay, then WeChat, then
                    // phone bill, taking the first visible row.
                    if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                        choosePay("AP", cPosition);
                    } else {
                        if (mWechatGroup.getVisibility() == View.VISIBLE) {
                            choosePay("WX", cPosition);
                        } else {
                            if (mHuaFeiGroup.getVisibility() == View.VISIBLE) {
                                choosePay("huafei", cPosition);
                            }
                        }
                    }
                }
                break;
            // Same as payType 3 except that the phone bill row is shown as well.
            case 4:
                mHuaFeiGroup.setVisibility(View.VISIBLE);
                if (TextUtils.equals(resultDataBean.supportPayType, "0") || TextUtils.equals(resultDataBean.supportPayType, "1")) {
                    mAliPayGroup.setVisibility(View.VISIBLE);
                } else {
                    mAliPayGroup.setVisibility(View.GONE);
                }
                if (TextUtils.equals(resultDataBean.supportPayType, "0") || TextUtils.equals(resultDataBean.supportPayType, "2")) {
                    mWechatGroup.setVisibility(View.VISIBLE);
                } else {
                    mWechatGroup.setVisibility(View.GONE);
                }
                // A kept "huafei" still goes through the default order below, so on a plan with
                // Alipay it becomes AP rather than staying on phone bill.
                if (!TextUtils.isEmpty(choosePayStyle) && !TextUtils.equals(choosePayStyle, "huafei")) {//用户有选择支付项
                    switch (choosePayStyle) {
                        case "AP":
                            if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                                choosePay("AP", cPosition);
                            } else {
                                if (mWechatGroup.getVisibility() == View.VISIBLE) {
                                    choosePay("WX", cPosition);
                                } else {
                                    if (mHuaFeiGroup.getVisibility() == View.VISIBLE) {
                                        choosePay("huafei", cPosition);
                                    }
                                }
                            }
                            break;
                        default:
                            // Unlike payType 3, a kept WX with neither WeChat nor Alipay visible
                            // falls back to phone bill, which is always shown here.
                            if (mWechatGroup.getVisibility() == View.VISIBLE || !TextUtils.equals(choosePayStyle, "WX")) {
                                choosePay(choosePayStyle, cPosition);
                            } else if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                                choosePay("AP", cPosition);
                            } else {
                                choosePay("huafei", cPosition);
                            }
                            break;
                    }
                } else {
                    if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                        choosePay("AP", cPosition);
                    } else {
                        if (mWechatGroup.getVisibility() == View.VISIBLE) {
                            choosePay("WX", cPosition);
                        } else {
                            if (mHuaFeiGroup.getVisibility() == View.VISIBLE) {
                                choosePay("huafei", cPosition);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private String mUserChoosePayType;

    /**
     * Selects one payment style for the card at position and refreshes the prices both in the card
     * list and in VipActivity.
     */
    private void choosePay(String style, int position) {
        // Returns before any change when the views are not bound, no plan is selected, or a
        // pending order froze payment via updateOrderStatus.
        if (mWeChatSelect == null || mAliPaySelect == null || mHuaFeiSelect == null || resultDataBean == null
            || mIsDisorder) {
            return;
        }
        // Stored before the price updates so that VipActivity.updatePrice and later updatePayWay
        // calls see the new style.
        choosePayStyle = style;
        if (mAdapter != null) {
            // The flag is true for every style except phone bill; for example "AP" passes true and
            // "huafei" passes false.
            mAdapter.updatePriceStatus(position, !TextUtils.equals(style, "huafei"));
        }
        if (getActivity() instanceof VipActivity) {
            ((VipActivity) getActivity()).updatePrice();
        }
        switch (style) {
            case "AP":
                // Alipay and WeChat follow the plan: monthlyContinuous "1" makes them monthly, any
                // other value does not.
                mIsMonthly = TextUtils.equals(resultDataBean.monthlyContinuous, "1");
                mAliPaySelect.setImageResource(R.mipmap.select_pay_icon);
                mWeChatSelect.setImageResource(R.mipmap.unselect_pay_icon);
                mHuaFeiSelect.setImageResource(R.mipmap.unselect_pay_icon);
                break;
            case "WX":
                mIsMonthly = TextUtils.equals(resultDataBean.monthlyContinuous, "1");
                mAliPaySelect.setImageResource(R.mipmap.unselect_pay_icon);
                mWeChatSelect.setImageResource(R.mipmap.select_pay_icon);
                mHuaFeiSelect.setImageResource(R.mipmap.unselect_pay_icon);
                break;
            case "huafei":
            // Any style not matched above is treated as phone bill: it is monthly and its row is
            // marked.
            default:
                mIsMonthly = true;
                mAliPaySelect.setImageResource(R.mipmap.unselect_pay_icon);
                mWeChatSelect.setImageResource(R.mipmap.unselect_pay_icon);
                mHuaFeiSelect.setImageResource(R.mipmap.select_pay_icon);
                break;
        }


    }

    /**
     * Shows the plan's discountDescription, or hides the block when no plan is set or the text is
     * empty.
     */
    private void updateDesc() {
        if (mInstructionLayout != null && mInstructionText != null) {
            if (resultDataBean != null && !TextUtils.isEmpty(resultDataBean.discountDescription)) {
                mInstructionLayout.setVisibility(View.VISIBLE);
                mInstructionText.setText(resultDataBean.discountDescription);
            } else {
                mInstructionLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Both links record a BI event, then open the in-app browser with a fixed page and the title
     * bar enabled.
     */
    private void initProtocal() {
        // NoDoubleNetClickListener passes clicks on to onNoDoubleClick.
        mProtocolRel.setOnClickListener(new NoDoubleNetClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new SimpleBIInfo.Creator("ordermeber_4", "会员订购页面").rese8("点击 会员订购页-示例游戏会员服务协议").submit();
                Intent intent = new Intent(getActivity(), WebBrowserAty.class);
                intent.putExtra("WEB_URL", "https://h5.site.example/h5/cloudgame/game/question.html");
                intent.putExtra("WEB_TITLE_SWITCH", true);
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }
        });
        mCommonReogremRel.setOnClickListener(new NoDoubleNetClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new SimpleBIInfo.Creator("ordermeber_5", "会员订购页面").rese8("点击 会员订购页-常见问题").submit();
                Intent intent = new Intent(getActivity(), WebBrowserAty.class);
                intent.putExtra("WEB_URL", "https://h5.site.example/h5/cloudgame/faq/index.html");
                intent.putExtra("WEB_TITLE_SWITCH", true);
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before updateStatus because that method checks it; becoming visible applies the
        // stored card, and becoming hidden makes updateStatus do nothing.
        mIsVisibleToUser = isVisibleToUser;
        updateStatus(lastpostion);//重新设置状态
    }

    /**
     * Loads a new plan list and selects a card in it; it does nothing once the activity is
     * destroyed or the list is null or empty.
     */
    public void selectVipMember(EventComboData data) {
        if (!isActivityDestroyed) {
            if (data != null && data.mVipMemberComboData != null && !data.mVipMemberComboData.isEmpty()) {
                mDataList = data.mVipMemberComboData;
                //更新包月续订状态
                if (mThirdMonthlyOrderStatus != null && !mThirdMonthlyOrderStatus.isEmpty()) {
                    if (mIsVisibleToUser) {
                        updateCurrentDataStatus(false);
                    }
                }
                mAdapter.setNewData(mDataList);
                for (int i = 0; i < mDataList.size(); i++) {
                    QueryUerVipTypeListBeen.ResultDataBean dataBean = mDataList.get(i);
                    if (dataBean == null) {
                        continue;
                    }
                    //没有指定套餐时选中推荐套餐
                    if (mTargetMeal != 102 && mTargetMeal != 103 && mTargetMeal != 104) {
                        if (dataBean.recommend == 1) {
                            hasSelectTargetItem(dataBean, i);
                            if (i == 0) {
                                recyclerView.smoothScrollToPosition(0);
                            } else {
                                needScllowToPosition(i);
                            }
                            return;
                        }
                        // Selects the first list item even when it is null, since the null check
                        // above covers only dataBean.
                        hasSelectTargetItem(mDataList.get(0), 0);
                        needScllowToPosition(0);
                        continue;
                    }
                    L.e(TAG, "===================>查找对应套餐" + mTargetMeal);
                    // For 102 and 103 the loop goes on after a match, so a later matching plan
                    // replaces an earlier one; if nothing matches, the selection stays as it was.
                    switch (mTargetMeal) {
                        case 102:
                            if (TextUtils.equals(dataBean.isYearCard, "1")) {
                                hasSelectTargetItem(dataBean, i);
                                if (i == 0) {
                                    recyclerView.smoothScrollToPosition(0);
                                } else {
                                    needScllowToPosition(i);
                                }
                            }
                            break;
                        case 103:
                            if (TextUtils.equals(dataBean.isYearCard, "2")) {
                                hasSelectTargetItem(dataBean, i);
                                if (i == 0) {
                                    recyclerView.smoothScrollToPosition(0);
                                } else {
                                    needScllowToPosition(i);
                                }
                            }
                            break;
                        case 104:
                            // Only a match at index 0 ends the search for 104; a match anywhere
                            // else lets the loop go on, as with 102 and 103.
                            if (TextUtils.equals(dataBean.isYearCard, "3")) {
                                hasSelectTargetItem(dataBean, i);
                                if (i == 0) {
                                    recyclerView.smoothScrollToPosition(0);
                                    return;
                                }
                                needScllowToPosition(i);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * Scrolls the carousel to the card; this does not itself select it, which hasSelectTargetItem
     * does.
     */
    private void needScllowToPosition(int i) {
        recyclerView.smoothScrollToPosition(i);
        // The delayed task only writes a log entry after 500 ms, and only if the activity is still
        // alive and the list exists.
        WeakHandler weakHandler = new WeakHandler();
        weakHandler.postDelayed(() -> {
            if (!isActivityDestroyed) {
                if (recyclerView != null) {
                    L.e(TAG, "需要滑动" + i);
                }

            }
        }, 500);
    }

    @Override
    public void hasSelectTargetItem(QueryUerVipTypeListBeen.ResultDataBean resultDataBean, int position) {
        this.resultDataBean = resultDataBean;
        lastpostion = position;
        updateStatus(position);
    }


    //********************************用户信息*******************************************

    //用户信息
    private void initUserInfo() {
        // Fills in the header only for a logged-in user with user info; otherwise the layout's
        // default avatar and name stay.
        if (MiguSdkUtils.getInstance().isLogin()) {
            if (MiguSdkUtils.getInstance().getUserInfo() != null) {
                String headIcon = MiguSdkUtils.getInstance().getUserInfo().getHeadUrl();
                String name = MiguSdkUtils.getInstance().getUserInfo().getNickname();
                // The nickname goes through StringUtils.changeDefaultUsername, and an empty result
                // keeps the layout's name.
                name = StringUtils.changeDefaultUsername(name);
                if (!TextUtils.isEmpty(headIcon)) {
                    GlideApp.with(this).load(headIcon).error(R.mipmap.ic_default_user_head).placeholder(R.mipmap.ic_default_user_head).into(mUserHeadImg);
                }
                if (!TextUtils.isEmpty(name)) {
                    mUserName.setText(name);
                }
            }
        }

    }

    /**
     * Can be called before the views exist; then only mVipInfo is stored and initView shows it
     * later.
     */
    public void setCurrentUserInfoState(UserVipInfoBeen vipInfoBeen) {
        mVipInfo = VipUtils.transformVipInfo(vipInfoBeen);
        if (mVipSign != null && mUserVipStatus != null) {
            updateUserInfo();
        }
    }

    /**
     * Needs mVipInfo; it shows the badge and expiry text for members, or hides the badge and shows
     * an invite for non-members.
     */
    private void updateUserInfo() {
        if (mVipInfo == null) {
            return;
        }
        if (mVipSign != null) {
            if (mVipInfo.isVip) {
                mVipSign.setVisibility(View.VISIBLE);
                //是否包月
                if (mVipInfo.vipType == 1) {
                    String expireTime = mVipInfo.vipExpireTime;
                    mUserVipStatus.setText("有效期：" + expireTime);
                } else {
                    mUserVipStatus.setText("有效期：连续包月");
                }
            } else {
                mVipSign.setVisibility(View.GONE);
                mUserVipStatus.setText("成为会员，畅享专属特权");
            }
        }
    }

    //设置包月订单状态
    public void setOrderStatus(ArrayList<String> data) {
        // Replaces the code list and marks the plans at once; if the plans have not arrived yet,
        // selectVipMember applies the codes later.
        this.mThirdMonthlyOrderStatus = data;
        updateCurrentDataStatus(true);
    }

    /**
     * Sets showDiscountPrice when a plan's code is in the list and never clears it, so a plan
     * stays marked even if its code leaves the list. isNotify redraws the cards and resends the
     * current plan to VipActivity when the page is visible.
     */
    private void updateCurrentDataStatus(boolean isNotify) {
        if (mThirdMonthlyOrderStatus != null && mDataList != null) {
            for (QueryUerVipTypeListBeen.ResultDataBean resultDataBean : mDataList) {
                // Plans with payType 4 are matched by thirdBusinessCode and all others by
                // businessCode.
                if (resultDataBean.payType == 4) {
                    //第三方续订判断
                    if (mThirdMonthlyOrderStatus.contains(resultDataBean.thirdBusinessCode)) {
                        resultDataBean.showDiscountPrice = true;
                    }
                } else {
                    if (mThirdMonthlyOrderStatus.contains(resultDataBean.businessCode)) {
                        resultDataBean.showDiscountPrice = true;
                    }
                }
            }

            // selectVipMember passes false because it calls setNewData right after; setOrderStatus
            // passes true because the list may already be on screen.
            if (isNotify) {
                mAdapter.notifyDataSetChanged();
                if (getActivity() instanceof VipActivity) {
                    if (mIsVisibleToUser) {
                        ((VipActivity) getActivity()).updateCurrentData(resultDataBean);
                    }
                }
            }
        }

    }

    /**
     * Needs the payment views from initViews, as it uses them without null checks.
     */
    public void updateOrderStatus(boolean hasOrder) {
        mIsDisorder = hasOrder;
        // The mIsDisorder flag set above makes choosePay do nothing, and clearing the listeners
        // stops taps on the rows.
        if (hasOrder) {
            //图标置灰、显示未选中，然后移除点击事件
            mAliPayIcon.setImageResource(R.mipmap.alipay_icon_grey);
            mWeChatIcon.setImageResource(R.mipmap.wechat_pay_icon_grey);
            mHuafeiIcon.setImageResource(R.mipmap.huafei_pay_icon_grey);
            mAliPaySelect.setImageResource(R.mipmap.unselect_pay_icon);
            mWeChatSelect.setImageResource(R.mipmap.unselect_pay_icon);
            mHuaFeiSelect.setImageResource(R.mipmap.unselect_pay_icon);
            mWechatGroup.setOnClickListener(null);
            mHuaFeiGroup.setOnClickListener(null);
            mAliPayGroup.setOnClickListener(null);
        } else {
            mAliPayIcon.setImageResource(R.mipmap.alipay_icon);
            mWeChatIcon.setImageResource(R.mipmap.wechat_pay_icon);
            mHuafeiIcon.setImageResource(R.mipmap.huafei_pay_icon);
            initPayWay();//添加事件
        }
    }
}
