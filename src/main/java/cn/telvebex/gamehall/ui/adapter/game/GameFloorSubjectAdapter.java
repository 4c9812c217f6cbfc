/*
 * Shows featured-topic images in two columns. Tapping one logs a BI event and opens
 * SubjectDetailActivity for that topic.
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

public class GameFloorSubjectAdapter extends BaseQuickAdapter<SubjectListBean.Data, BaseViewHolder> {

    BaseActivity baseActivity;

    public GameFloorSubjectAdapter(BaseActivity baseActivity) {
        super(R.layout.migu_item_subject_floor_list);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(BaseViewHolder holder, SubjectListBean.Data item) {
        ImageView image = holder.getView(R.id.image);
        int p = holder.getLayoutPosition();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Even positions get a 5dp right gap and odd ones a 5dp left gap; e.g. position 3 gets
        // left 5, right 0. Both margins are set each time because holders are reused.
        if (p % 2 == 0) {
            layoutParams.rightMargin = ConvertUtils.dp2px(5);
            layoutParams.leftMargin = ConvertUtils.dp2px(0);
        } else {
            layoutParams.rightMargin = ConvertUtils.dp2px(0);
            layoutParams.leftMargin = ConvertUtils.dp2px(5);
        }
        GlideApp.with(baseActivity).load(ImagePicUtil.getSdPic(item.advertiseListPic))
                .placeholder(R.color.default_pic_loading_color)
                .error(R.color.default_pic_loading_color).into(image);

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The click is logged with the topic id, as text, in rese1.
                new SimpleBIInfo
                        .Creator("prosdk_4", "分省SDK首页")
                        .rese8("点击 分省SDK首页-精选专题")
                        .rese1(item.id + "")
                        .submit();

                Intent intent = new Intent(baseActivity, SubjectDetailActivity.class);
                // The id is sent as a String, and the tone is passed as it is.
                intent.putExtra("id", item.id + "");
                intent.putExtra("tone", item.tone);
                baseActivity.startActivity(intent);
            }
        });
    }
}
