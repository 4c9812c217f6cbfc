/*
 * Binds subject entries to single picture items. convert loads advertisePic through Glide with a
 * loading-color placeholder. A tap logs BI event "prosdk_4" with the entry id, then opens
 * SubjectDetailActivity with the id as a String and the tone unchanged.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.rsp.game.SubjectListBean;
import cn.telvebex.gamehall.model.listener.NoDoubleClickListener;
import cn.telvebex.gamehall.ui.activity.subject.SubjectDetailActivity;
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @des 首页版面断的布局
 */
public class GameSubjectListAdapter extends BaseQuickAdapter<SubjectListBean.Data, BaseViewHolder> {

    /**
     * Activity that owns Glide requests and starts the detail screen.
     */
    BaseActivity baseActivity;

    public GameSubjectListAdapter(BaseActivity baseActivity) {
        super(R.layout.migu_item_subject_list);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectListBean.Data item) {
        ImageView image = helper.getView(R.id.image);

        // ImagePicUtil.getSdPic maps advertisePic before loading; the same color covers the
        // loading and failure states.
        GlideApp.with(baseActivity)
                .load(ImagePicUtil.getSdPic(item.advertisePic))
                .placeholder(R.color.default_pic_loading_color)
                .error(R.color.default_pic_loading_color)
                .into(image);

        // Bound on every convert, so the captured item always matches what the recycled view is
        // displaying.
        helper.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
//                首页-分省SDK 点击专题
                new SimpleBIInfo.Creator("prosdk_4","分省SDK首页")
                        .rese8("点击 分省SDK首页-精选专题")
                        .rese1(item.id+"").submit();

                // id is turned into a String by concatenation before it is put in the intent
                // extras.
                Intent intent = new Intent(baseActivity, SubjectDetailActivity.class);
                intent.putExtra("id", item.id + "");
                intent.putExtra("tone", item.tone);
                baseActivity.startActivity(intent);
            }
        });

    }


}
