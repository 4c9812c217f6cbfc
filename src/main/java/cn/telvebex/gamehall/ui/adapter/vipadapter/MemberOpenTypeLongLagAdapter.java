/*
 * Lists membership opening options in the longer row layout, each with a name and an icon. Two
 * fixed ids use bundled icons and every other item loads its icon URL through Glide. A tap on the
 * row, filtered by NoDoubleNetClickListener, passes the item to the listener given at
 * construction.
 */
package cn.telvebex.gamehall.ui.adapter.vipadapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.rsp.vip.MemberOpenTypeListBean;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.widget.image.RoundImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberOpenTypeLongLagAdapter extends BaseQuickAdapter<MemberOpenTypeListBean, BaseViewHolder> {
    private Activity mContext;
    private ClickItemOpenTypeLongLagListener mListener;
    public MemberOpenTypeLongLagAdapter(ClickItemOpenTypeLongLagListener listener, Activity context, List<MemberOpenTypeListBean> mList) {
        super(R.layout.item_member_open_type_long_lag, mList);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberOpenTypeListBean item) {
        LinearLayout vipDuiLayout = helper.getView(R.id.vip_dui_layout);
        TextView memberName = helper.getView(R.id.member_type_name);
        RoundImageView memberIcon = helper.getView(R.id.member_type_icon);
        // Setting the blank text explicitly clears a recycled row when the name is empty or null.
        if (!TextUtils.isEmpty(item.name)) {
            memberName.setText(item.name);
        } else {
            memberName.setText("");
        }
        // Ids "code_open" and "creditsExchange" get bundled icons; any other id loads item.icon,
        // and a failed or missing load falls back to the default icon.
        if(TextUtils.equals(item.id,"code_open")){
            memberIcon.setImageResource(R.mipmap.dui_icon);
        }else if(TextUtils.equals(item.id,"creditsExchange")){
            memberIcon.setImageResource(R.mipmap.ji_icon);
        }else{
            GlideApp.with(mContext).load(item.icon).error(R.mipmap.migu_default_icon).into(memberIcon);
        }

        // Rebound on each convert so the callback gets the item now shown; with no listener a tap
        // does nothing.
        vipDuiLayout.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View view) {
                if (mListener != null) {
                    mListener.itemOpenTypeLongLagClick(item);
                }
            }
        });
    }

    public interface ClickItemOpenTypeLongLagListener {
        void itemOpenTypeLongLagClick(MemberOpenTypeListBean item);
    }
}
