/*
 * Renders VIP plan cards whose size is derived from the screen width, each showing a name, a
 * description, a recommend badge and a price area that switches between discounted and regular
 * price. A full bind goes through convert, which reads the adapter-wide mShow flag.
 * updatePriceStatus stores a new flag and requests a partial rebind carrying that flag as payload,
 * which onBindViewHolder hands to updatePrice. Both paths therefore share updatePrice, and mShow
 * decides the price state of every later full bind.
 */
package cn.telvebex.gamehall.ui.adapter.vipadapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipMemberComboAdapter extends BaseQuickAdapter<QueryUerVipTypeListBeen.ResultDataBean, BaseViewHolder> {
    private int itemWidth;
    private int itemHeight;
    private Context mContext;

    public VipMemberComboAdapter(Context mContext, boolean mShow) {
        super(R.layout.item_vip_member_combo_layout);
        this.mShow = mShow;
        // Card width is the screen width minus 50dp of side space.
        itemWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50);
        // Height keeps a 300:160 ratio to width, with integer division truncating; e.g. width
        // 1000px at density 2 gives 1000*320/600 = 533.
        itemHeight = (itemWidth * ScreenUtils.dp2px(160)) / ScreenUtils.dp2px(300);
        this.mContext = mContext;
    }

    private boolean mShow;

    private NotificationNeedSildeToTargetPosition needSildeToTargetPosition;

    public void setNeedSildeToTargetPosition(NotificationNeedSildeToTargetPosition needSildeToTargetPosition) {
        this.needSildeToTargetPosition = needSildeToTargetPosition;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions, List<Object> payloads) {
        super.onBindViewHolder(holder, positions, payloads);
        if (!payloads.isEmpty()) {
            // Only the first payload is read, and it must be the Boolean passed by
            // updatePriceStatus or the cast fails.
            boolean isShow = (boolean) payloads.get(0);
            QueryUerVipTypeListBeen.ResultDataBean item = getData().get(positions);
            updatePrice(holder, isShow, item);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryUerVipTypeListBeen.ResultDataBean item) {
        ConstraintLayout mRootLayout = helper.getView(R.id.root_layout);
        View recomendSign = helper.getView(R.id.vip_recomend);
        TextView vipName = helper.getView(R.id.vip_title);
        TextView timeCount = helper.getView(R.id.time_count);
        // The badge is hidden up front so a recycled view starts without it.
        recomendSign.setVisibility(View.GONE);
        // Sizing is skipped if either computed dimension is zero.
        if (itemWidth != 0 && itemHeight != 0) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(itemWidth, itemHeight);
            mRootLayout.setLayoutParams(layoutParams);
        }


        // The badge shows only for recommended items that are not flagged mIsFromDefaultSelect.
        if (item.recommend == 1 && !item.mIsFromDefaultSelect) {

            if (itemHeight != 0) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) recomendSign.getLayoutParams();

                // The bottom margin scales with card height as 15/160; e.g. height 533 at density
                // 2 gives 533*30/320 = 49.
                int dp2px = (itemHeight * ScreenUtils.dp2px(15)) / ScreenUtils.dp2px(160);

                // The right margin scales with card width as 5/300; e.g. width 1000 at density 2
                // gives 1000*10/600 = 16.
                int dp3px = (itemWidth * ScreenUtils.dp2px(5)) / ScreenUtils.dp2px(300);

                lp.width = ScreenUtils.dp2px(45);
                lp.height = ScreenUtils.dp2px(47);
                // A value of 0 is ConstraintLayout's parent id, so the badge is pinned to the
                // card's bottom-right corner.
                lp.bottomToBottom = 0;
                lp.rightToRight = 0;
                lp.rightMargin = dp3px;
                lp.bottomMargin = dp2px;


                recomendSign.setLayoutParams(lp);
            }

            recomendSign.setVisibility(View.VISIBLE);
        } else {
            recomendSign.setVisibility(View.GONE);
        }

        vipName.setText(item.name);
        updatePrice(helper, mShow, item);
        timeCount.setText(item.description);
    }


    private void updatePrice(BaseViewHolder helper, boolean isShow, QueryUerVipTypeListBeen.ResultDataBean item) {
        TextView priceView = helper.getView(R.id.price);
        TextView firstPriceView = helper.getView(R.id.first_price_tip);
        RelativeLayout mRealPriceLayout = helper.getView(R.id.real_price_layout);
        TextView realPriceView = helper.getView(R.id.real_price);
        // The discount appears only when the item allows it and the flag is on, and the
        // crossed-out row then shows the regular price through the pay_symbol format string.
        if (item.showDiscountPrice && isShow) {
            priceView.setText(item.discountPrice);
            firstPriceView.setVisibility(View.VISIBLE);
            mRealPriceLayout.setVisibility(View.VISIBLE);
            realPriceView.setText(mContext.getString(R.string.pay_symbol, item.price + ""));
        } else {
            // Hiding the tip and the regular-price row here keeps a recycled view from showing a
            // stale discount.
            priceView.setText("" + item.price);
            firstPriceView.setVisibility(View.GONE);
            mRealPriceLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A negative position is clamped to 0, while mShow changes for all later binds, not only this
     * row.
     */
    public void updatePriceStatus(int position, boolean isShow) {
        position = position < 0 ? 0 : position;
        mShow = isShow;
        notifyItemChanged(position, isShow);
    }

    public interface NotificationNeedSildeToTargetPosition {
        void hasSelectTargetItem(QueryUerVipTypeListBeen.ResultDataBean item, int position);
    }


}
