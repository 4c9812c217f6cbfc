/*
 * Binds subject entries to a two-column floor of picture cells. convert sets each cell's image
 * margins by the parity of its layout position. It loads the list picture through Glide with a
 * loading-color placeholder. It also attaches a tap handler that logs a BI event and opens the
 * subject detail screen with the entry's id and tone. The activity given to the constructor serves
 * as both Glide's owner and the navigation context.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.rsp.game.SubjectListBean;
import cn.telvebex.gamehall.model.listener.NoDoubleClickListener;
import cn.telvebex.gamehall.ui.activity.subject.SubjectDetailActivity;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @des 首页有楼层断的布局
 */
public class GameFloorSubjectListAdapter extends BaseQuickAdapter<SubjectListBean.Data, BaseViewHolder> {

    /**
     * Activity used by Glide in convert and as the context that starts SubjectDetailActivity.
     */
    BaseActivity baseActivity;

    public GameFloorSubjectListAdapter(BaseActivity baseActivity) {
        super(R.layout.migu_item_subject_floor_list2);
        this.baseActivity = baseActivity;

    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectListBean.Data item) {
        ImageView image = helper.getView(R.id.image);

        // The parity of the layout position chooses the column: positions 0, 2 and 4 are left
        // cells, and 1, 3 and 5 are right cells.
        int position = helper.getLayoutPosition();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();

        // Example: position 3 is odd, so it gets left 5dp and right 10dp, and its left neighbour
        // gets right 5dp. That gives a 10dp gap between the columns and 10dp outer edges. Both
        // margins are written on every bind because a recycled holder keeps the previous item's
        // params.
        if (position % 2 == 0) {//左边
            params.rightMargin = ConvertUtils.dp2px(5);
            params.leftMargin = ConvertUtils.dp2px(10);
        } else {//右边
            params.rightMargin = ConvertUtils.dp2px(10);
            params.leftMargin = ConvertUtils.dp2px(5);
        }

        // Loads advertiseListPic after ImagePicUtil.getSdPic maps it; the same color shows while
        // loading and on failure.
        GlideApp.with(baseActivity)
                .load(ImagePicUtil.getSdPic(item.advertiseListPic))
                .placeholder(R.color.default_pic_loading_color)
                .error(R.color.default_pic_loading_color)
                .into(image);

        // The listener captures this bind's item, so a recycled view opens the entry it currently
        // shows.
        helper.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
//                首页-分省SDK 点击专题
                new SimpleBIInfo.Creator("prosdk_4","分省SDK首页")
                        .rese8("点击 分省SDK首页-精选专题")
                        .rese1(item.id+"").submit();

                // The id is sent as a String built by concatenation, and tone is passed as it is.
                Intent intent = new Intent(baseActivity, SubjectDetailActivity.class);
                intent.putExtra("id", item.id + "");
                intent.putExtra("tone", item.tone);
                baseActivity.startActivity(intent);
            }
        });

    }


}
