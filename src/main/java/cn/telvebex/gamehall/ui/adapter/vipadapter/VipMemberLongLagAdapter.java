/*
 * Renders long-term VIP plan cards sized from the screen width, showing a name, a price, a
 * description and a recommend mark. A click on a card hands the bound item to an optional listener
 * through NoDoubleNetClickListener.
 */
package cn.telvebex.gamehall.ui.adapter.vipadapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VipMemberLongLagAdapter extends BaseQuickAdapter<QueryUerVipTypeListBeen.ResultDataBean, BaseViewHolder> {

    private int itemWidth;
    private int itemHeight;
    private Context mContexs;

    public VipMemberLongLagAdapter(Context mContex) {
        super(R.layout.item_vip_member_longlag_layout);
        itemWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50);
        // The card keeps a 325:165 width-to-height ratio; e.g. width 1000px at density 2 gives
        // 1000*330/650 = 507.
        itemHeight = (itemWidth * ScreenUtils.dp2px(165)) / ScreenUtils.dp2px(325);
        this.mContexs = mContex;

    }

    private NotificationNeedSelectTargetItem needSelectTargetItem;

    public void setNeedSelectTargetItem(NotificationNeedSelectTargetItem needSelectTargetItem) {
        this.needSelectTargetItem = needSelectTargetItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryUerVipTypeListBeen.ResultDataBean item) {
        ConstraintLayout mRootLayout = helper.getView(R.id.root_layout);
        if (itemWidth != 0 && itemHeight != 0) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(itemWidth, itemHeight);
            mRootLayout.setLayoutParams(layoutParams);
        }

        ImageView recordSign = helper.getView(R.id.record_sign);
        TextView vipName = helper.getView(R.id.vip_name);
        TextView price = helper.getView(R.id.price);
        TextView vipContent = helper.getView(R.id.vip_content);


        // A null or empty name is set to "" so a recycled card does not keep the previous text.
        if (!TextUtils.isEmpty(item.name)) {
            vipName.setText(item.name);
        } else {
            vipName.setText("");
        }

        mRootLayout.setBackgroundResource(R.mipmap.vip_member_longlag_bg);

        // The mark shows only for recommended items not flagged mIsFromDefaultSelect.
        if (item.recommend == 1 && !item.mIsFromDefaultSelect) {
            recordSign.setVisibility(View.VISIBLE);
        } else {
            recordSign.setVisibility(View.GONE);
        }

        // String concatenation turns the price into text, whatever its field type.
        price.setText("" + item.price);

        if (!TextUtils.isEmpty(item.description)) {
            vipContent.setText(item.description);
        } else {
            vipContent.setText("");
        }


        // Each bind installs a fresh listener that captures the current item, replacing the one
        // left from the previous item.
        mRootLayout.setOnClickListener(new NoDoubleNetClickListener(mContexs) {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener is set separately after construction, so clicks before that are
                // ignored.
                if (needSelectTargetItem != null) {
                    needSelectTargetItem.hasSelectTargetItem(item);
                }
            }
        });

    }


    public interface NotificationNeedSelectTargetItem {
        void hasSelectTargetItem(QueryUerVipTypeListBeen.ResultDataBean item);

        void needSlide(int position);
    }


}
