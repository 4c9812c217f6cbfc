/*
 * Shows a horizontal, card-helper list of duration packages from VipMemberLongLagAdapter, plus two
 * pay options coded "AP" and "WX". The selected package, resultDataBean, is set in three ways: by
 * the adapter callback, by selectVipMember when data arrives, or by the scroll listener when a new
 * card settles fully visible. Each path calls updateStatus. While the page is visible to the user,
 * updateStatus pushes the package to VipActivity and reconciles pay-option visibility and
 * selection with the package's payType. initView attaches mAdapter, which initData creates, so
 * initData must run first.
 */
package cn.telvebex.gamehall.ui.fragment.vip;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseFragment;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.event.vip.EventLongLagData;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.ui.activity.vip.VipActivity;
import cn.telvebex.gamehall.ui.adapter.vipadapter.MemberOpenTypeLongLagAdapter;
import cn.telvebex.gamehall.ui.adapter.vipadapter.VipMemberLongLagAdapter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.widget.banner.WeakHandler;
import cn.telvebex.gamehall.widget.galleryhelp.ScalableCardHelper;

public class VipMemberLongLagFragment extends BaseFragment implements VipMemberLongLagAdapter.NotificationNeedSelectTargetItem {

    RecyclerView recyclerView;
    ImageView mAliPaySelect;
    ImageView mWeChatSelect;
    LinearLayout mAliPayGroup;
    LinearLayout mWechatGroup;
    /**
     * Public, so it may hold codes other than "AP" or "WX". updatePayWay treats null, empty or
     * "huafei" as no prior choice.
     */
    public String choosePayStyle;
    public boolean mIsMonthly = false;
    View mSecondSplit;
    RecyclerView mMoreContent;
    /**
     * Mirrors setUserVisibleHint. updateStatus does nothing while this is false.
     */
    private boolean mIsVisitorToUser;
    private VipMemberLongLagAdapter mAdapter;
    private static final String TAG = "VipMemberLongLagFragmen";
    private MemberOpenTypeLongLagAdapter mTypeAdapter;
    /**
     * The current package; while it is null, updateStatus returns before touching the activity or
     * the pay views.
     */
    private QueryUerVipTypeListBeen.ResultDataBean resultDataBean;
    @Override
    public void getData() {

    }

    public static VipMemberLongLagFragment getInstance() {
        return new VipMemberLongLagFragment();
    }


    @Override
    public void initData() {
        mAdapter = new VipMemberLongLagAdapter(getBaseActivity());
        // Routes the adapter's selection callbacks to hasSelectTargetItem and needSlide on this
        // fragment.
        mAdapter.setNeedSelectTargetItem(this);

    }

    @Override
    public int getContentView() {
        return R.layout.vip_long_lag_fragment_layout;
    }


    private void initViews() {
        recyclerView = parentView.findViewById(R.id.recycler);
        mAliPaySelect = (ImageView) parentView
                .findViewById(R.id.vip_alipay_selector);
        mAliPayGroup = parentView.findViewById(R.id.vip_alipay_layout);
        mWeChatSelect = parentView.findViewById(R.id.vip_wxpay_selector);
        mWechatGroup = parentView.findViewById(R.id.vip_wxpay_layout);
        mMoreContent = parentView.findViewById(R.id.vip_more_content);
        mSecondSplit = parentView.findViewById(R.id.vip_split_second);
    }


    @Override
    public void initView() {
        initViews();
        ScalableCardHelper helper = new ScalableCardHelper();
        LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // The helper is attached only after the layout manager and adapter are set on the list.
        helper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the last reported position per listener, so the same card settling twice
            // logs and updates only once. -1 means none yet.
            int lastpostion = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Returns -1 when no card is fully visible, and the bounds check then skips
                    // the update. It also skips positions past the current data size.
                    int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (pos != lastpostion && pos >= 0 && pos < mAdapter.getData().size()) {
                        lastpostion = pos;
                        resultDataBean = mAdapter.getData().get(pos);
                        new SimpleBIInfo.Creator("timepacket_1","时长包订购页面")
                                .rese8("选中 时长包订购页-xxx套餐")
                                .replaceXXX(resultDataBean.name)
                                .rese5(resultDataBean.name )
                                .submit();
                        updateStatus();
                    }
                }
            }
        });
        initPayWay();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores visibility before calling updateStatus, so a package chosen while hidden is
        // pushed to the activity once the page becomes visible.
        mIsVisitorToUser = isVisibleToUser;
        updateStatus();
    }

    public void selectVipMember(EventLongLagData data) {
        L.e(TAG, "设置数据");
        // Returns early after the activity is destroyed or for null or empty data, so the previous
        // list stays on screen.
        if (isActivityDestroyed || data == null || data.mVipMemberLongLagData == null || data.mVipMemberLongLagData.isEmpty()) {
            return;
        }
        L.e(TAG, "设置数据");
        mAdapter.setNewData(data.mVipMemberLongLagData);
        if (data.mVipMemberLongLagData == null) return;
        // The first item with recommend == 1 is selected and the loop stops. Before it is reached,
        // if the page is visible, each non-recommended item is selected in turn. For example,
        // [A(0), B(1)] while visible selects A, then selects B, scrolls to index 1 and returns.
        // With no recommended item and a hidden page, nothing is selected.
        for (int i = 0;i < data.mVipMemberLongLagData.size(); i++){
            QueryUerVipTypeListBeen.ResultDataBean dataBean = data.mVipMemberLongLagData.get(i);
            if (dataBean == null) continue;
            if (dataBean.recommend == 1) {
                hasSelectTargetItem(dataBean);
                if (i == 0){
                    recyclerView.scrollToPosition(0);
                }else {
                    needSlide(i);
                }
                return;
            }else {
                if (mIsVisitorToUser) {
                    hasSelectTargetItem(dataBean);
                    if (i == 0){
                        recyclerView.scrollToPosition(0);
                    }else {
                        needSlide(i);
                    }
                }
            }
        }
    }


    @Override
    public void needSlide(int position) {
        // Smooth-scrolls the list so the card at position comes into view. Index 0 is handled by
        // the caller with an instant scroll instead.
        recyclerView.smoothScrollToPosition(position);
        WeakHandler handler = new WeakHandler();
        handler.postDelayed(() -> {
            if (isActivityDestroyed || recyclerView == null) return;
            L.e(TAG, "需要滑动");
        },500);

    }

    @Override
    public void hasSelectTargetItem(QueryUerVipTypeListBeen.ResultDataBean resultDataBean) {
        // Replaces the selection even when hidden; updateStatus applies it now if visible, or
        // later through setUserVisibleHint.
        this.resultDataBean = resultDataBean;
        updateStatus();
    }

    private void initPayWay() {
        mWechatGroup.setOnClickListener((v) -> {
            choosePay("WX");
        });
        mAliPayGroup.setOnClickListener((v) -> {
            choosePay("AP");

        });
    }

    private void choosePay(String style) {
        // Returns without storing anything until the selector views are found. A code other than
        // "AP" or "WX" is stored but leaves both icons unchanged.
        if (mWeChatSelect == null || mAliPaySelect == null) {
            return;
        }
        choosePayStyle = style;
        switch (style) {
            case "AP":
                mAliPaySelect.setImageResource(R.mipmap.select_pay_icon);
                mWeChatSelect.setImageResource(R.mipmap.unselect_pay_icon);
                break;
            case "WX":
                mAliPaySelect.setImageResource(R.mipmap.unselect_pay_icon);
                mWeChatSelect.setImageResource(R.mipmap.select_pay_icon);
                break;
            default:
        }
    }

    private void updateStatus() {
        if (mIsVisitorToUser) {
            if (resultDataBean == null) return;
            // The push to the host happens only when the hosting activity is a VipActivity;
            // otherwise only the pay options are updated.
            if (getActivity() instanceof VipActivity){
                ((VipActivity) getActivity()).updateCurrentData(resultDataBean);
            }
            updatePayWay();
        }
    }


    private void updatePayWay() {
        // payType 4 changes no group visibility. A prior non-"AP" choice is re-applied. "AP" stays
        // if its group is visible, else falls back to WX. No prior choice selects "AP". A payType
        // other than 3 or 4 changes nothing.
        switch (resultDataBean.payType){
            case 4:
                if (!TextUtils.isEmpty(choosePayStyle) && !TextUtils.equals(choosePayStyle,"huafei")) {
                    if (!TextUtils.equals(choosePayStyle,"AP")) {
                        choosePay(choosePayStyle);
                    } else {
                            if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                                choosePay("AP");
                            } else if (mWechatGroup.getVisibility() == View.VISIBLE) {
                                choosePay("WX");
                            }

                    }
                } else {
                        choosePay("AP");
                    }
                break;
            case 3:
                // supportPayType "0" shows both groups, "1" shows only AP, "2" shows only WX, and
                // any other value hides both.
                if (TextUtils.equals(resultDataBean.supportPayType,"0") || TextUtils.equals(resultDataBean.supportPayType,"1")){
                    mAliPayGroup.setVisibility(View.VISIBLE);
                }else {
                    mAliPayGroup.setVisibility(View.GONE);
                }

                if (TextUtils.equals(resultDataBean.supportPayType,"0") || TextUtils.equals(resultDataBean.supportPayType,"2")){
                    mWechatGroup.setVisibility(View.VISIBLE);
                }else {
                    mWechatGroup.setVisibility(View.GONE);
                }


                // A prior choice is re-applied unless it is "AP", or "WX" whose group is now
                // hidden. Those fall back to AP if it is visible, else to WX. For example, prior
                // "WX" with supportPayType "1" hides WX and selects AP. If both groups are hidden,
                // choosePayStyle keeps its old value.
                if (!TextUtils.isEmpty(choosePayStyle) && !TextUtils.equals(choosePayStyle,"huafei")) {
                   if (!TextUtils.equals(choosePayStyle,"AP")
                           && !(TextUtils.equals(choosePayStyle,"WX") && mWechatGroup.getVisibility() != View.VISIBLE)) {
                       choosePay(choosePayStyle);
                   } else {
                       if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                           choosePay("AP");
                       } else if (mWechatGroup.getVisibility() == View.VISIBLE) {
                           choosePay("WX");
                       }
                   }
                } else {
                    if (mAliPayGroup.getVisibility() == View.VISIBLE) {
                        choosePay("AP");
                    } else if (mWechatGroup.getVisibility() == View.VISIBLE) {
                        choosePay("WX");
                    }
                }

                break;
            default:
        }

    }

    public void updateMoreJump(MemberOpenTypeLongLagAdapter adapter) {
        // Stored before the null check, so passing null clears mTypeAdapter. Views are left
        // unchanged when the adapter is null or mMoreContent is not yet found.
        mTypeAdapter = adapter;
        if (mTypeAdapter == null) return;
        if (mMoreContent != null) {
            if (mTypeAdapter.getData().isEmpty()) {
                mMoreContent.setVisibility(View.GONE);
                mSecondSplit.setVisibility(View.GONE);
            } else {
                mMoreContent.setVisibility(View.VISIBLE);
                mSecondSplit.setVisibility(View.VISIBLE);
                // Returning false from canScrollVertically keeps this list from scrolling
                // vertically on its own.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mMoreContent.setLayoutManager(linearLayoutManager);
                mMoreContent.setAdapter(mTypeAdapter);
            }

        }
    }
}
