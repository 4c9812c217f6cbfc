/*
 * Lists the ways to open a membership, one row per MemberOpenTypeListBean showing its name. A tap
 * on the row's layout, filtered by NoDoubleNetClickListener, submits an analytics event and then
 * passes the item to the listener given at construction.
 */
package cn.telvebex.gamehall.ui.adapter.vipadapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.model.bean.rsp.vip.MemberOpenTypeListBean;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberOpenTypeAdapter extends BaseQuickAdapter<MemberOpenTypeListBean, BaseViewHolder> {
    private Activity mContext;
    private MemberOpenTypeAdapter.ClickItemOpenTypeListener mListener;

    public MemberOpenTypeAdapter(MemberOpenTypeAdapter.ClickItemOpenTypeListener listener, Activity context, List<MemberOpenTypeListBean> mList) {
        // The list goes to BaseQuickAdapter, which supplies rows and calls convert for each.
        super(R.layout.item_member_open_type, mList);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberOpenTypeListBean item) {
        RelativeLayout vipDuiLayout = helper.getView(R.id.vip_dui_layout);
        TextView memberName = helper.getView(R.id.member_type_name);
        // An empty or null name is shown as blank, which also clears text left on a recycled row.
        if (!TextUtils.isEmpty(item.name)) {
            memberName.setText(item.name);
        } else {
            memberName.setText("");
        }

        vipDuiLayout.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View view) {
                // The analytics event is submitted only when a listener exists, and always before
                // the callback runs.
                if (mListener != null) {

                    new SimpleBIInfo.Creator("ordermeber_24", "会员订购页面")
                            .rese8("点击 会员订购页-更多会员获取方式")
                            .submit();

                    mListener.itemOpenTypeClick(item);
                }
            }
        });
    }

    public interface ClickItemOpenTypeListener {
        void itemOpenTypeClick(MemberOpenTypeListBean item);
    }
}
