/*
 * Lists activity banners side by side. Each item loads its picture with Glide and gets outer
 * margins from its position. A click logs a BI event and opens the activity's URL in
 * WebBrowserAty. Before BaseQuickAdapter builds each holder, the inflated root goes through
 * ScreenAdapterTools so its sizes are adapted first.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.rsp.game.GameActiveRspBean;
import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil;
import cn.telvebex.gamehall.util.screenutils.ScreenAdapterTools;
import cn.telvebex.gamehall.widget.bannern.OnDoubleClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * description: 活动专区
 */
public class GameActiveAdapter extends BaseQuickAdapter<GameActiveRspBean.Data, BaseViewHolder> {
    private BaseActivity baseActivity;

    public GameActiveAdapter(BaseActivity baseActivity) {
        super(R.layout.migu_item_game_active_list);
        this.baseActivity = baseActivity;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // The cast requires the item layout's root to be a ViewGroup.
        ViewGroup parent = (ViewGroup) view;
        ScreenAdapterTools.getInstance().loadView(parent);
        return super.createBaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameActiveRspBean.Data data) {
        int position = baseViewHolder.getLayoutPosition();
        ImageView image = baseViewHolder.getView(R.id.image);
        // Placeholder and error both use the loading colour, so a failed image looks the same as
        // one still loading.
        GlideApp.with(baseActivity).load(ImagePicUtil.getSdPic(data.activityPic))
                .placeholder(R.color.default_pic_loading_color)
                .error(R.color.default_pic_loading_color).into(image);

        // 首尾两项使用较大的外侧边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // The first item gets 15dp left and 5dp right, the last 5/15, and the others 5/5; a
        // single-item list only hits the first branch, giving 15/5.
        if (position == 0) {
            params.leftMargin = ConvertUtils.dp2px(15);
            params.rightMargin = ConvertUtils.dp2px(5);
        } else if (position == (mData.size() - 1)) {
            params.leftMargin = ConvertUtils.dp2px(5);
            params.rightMargin = ConvertUtils.dp2px(15);
        } else {
            params.leftMargin = ConvertUtils.dp2px(5);
            params.rightMargin = ConvertUtils.dp2px(5);
        }

        baseViewHolder.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The click is logged before the page opens, with the activity URL in rese3.
                new SimpleBIInfo
                        .Creator("prosdk_3", "分省SDK首页")
                        .rese8("点击 分省SDK首页-活动")
                        .rese3(data.url)
                        .submit();

                Intent intent = new Intent(baseActivity, WebBrowserAty.class);
                intent.putExtra("WEB_URL", data.url);
                // The URL goes under WEB_URL, and WEB_TITLE_SWITCH is set to true.
                intent.putExtra("WEB_TITLE_SWITCH", true);
                baseActivity.startActivity(intent);
            }
        });
    }
}
