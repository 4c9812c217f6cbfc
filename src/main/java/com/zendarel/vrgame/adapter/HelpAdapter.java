/*
 * Binds a list of question and answer entries whose per-item position field selects one of three
 * display states: hidden detail, collapsed with an expand toggle, or expanded with a collapse
 * toggle. Clicking the title row forwards the item and its bound position to a ScrollListener. The
 * listener owns any state change, because the adapter itself never changes position or refreshes.
 */
package com.zendarel.vrgame.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.vrgame.R;
import com.zendarel.vrgame.bean.HelpBean;

public class HelpAdapter extends BaseQuickAdapter<HelpBean.ResultDataBean.VrHelpInfoListBean, BaseViewHolder> {
    /**
     * Must be set through setmScrollView before any title is clicked, because the click handler
     * calls it without a null check.
     */
    private ScrollListener mScrollView;

    public HelpAdapter(){
        super(R.layout.item_list_help);
    }


    @Override
    protected void convert(BaseViewHolder helper, HelpBean.ResultDataBean.VrHelpInfoListBean item) {
        helper.setText(R.id.tv_item_title, item.question);
        helper.setText(R.id.tv_item_message, item.answer);

        RelativeLayout item_rl_title = helper.getView(R.id.rl_item_title);

        // Captured at bind time, so a click reports the position as of the item's last bind.
        int layoutPosition = helper.getLayoutPosition();

              // Values other than 0, 1 or 2 set no visibility, so a recycled holder keeps whatever
              // state its previous item left.
              if(item.position==0){
                  helper.setGone(R.id.item_rl_message_bg,false);
                  helper.setGone(R.id.rl_isshow,false);
                  helper.setGone(R.id.iv_item_bg_big,false);
                  helper.setGone(R.id.iv_item_bg,false);


              }else if(item.position==1){


                  helper.setGone(R.id.rl_isshow,true);
                  helper.setGone(R.id.item_rl_message_bg,false);
                  helper.setText(R.id.tv_isshow,"展开");
                  helper.setImageResource(R.id.iv_arrows,R.mipmap.arrows_down);

                  helper.setGone(R.id.iv_item_bg_big,false);
                  helper.setGone(R.id.iv_item_bg,true);

              }else if(item.position==2){
                  helper.setGone(R.id.rl_isshow,true);

                  helper.setGone(R.id.item_rl_message_bg,true);

                  helper.setText(R.id.tv_isshow,"收起");
                  helper.setImageResource(R.id.iv_arrows,R.mipmap.arrows_up);

                  helper.setGone(R.id.iv_item_bg,false);
                  helper.setGone(R.id.iv_item_bg_big,true);



              }


                // A new listener is attached on every bind, replacing the one left by the holder's
                // previous item.
                item_rl_title.setOnClickListener(v -> {

                    mScrollView.RecyclerClickListener(item, layoutPosition);


                });

    }

    public void setmScrollView(ScrollListener mScrollView) {
        this.mScrollView = mScrollView;
    }

    /**
     * Callback for title clicks, receiving the item and its adapter position at bind time.
     */
    public interface ScrollListener {

        void RecyclerClickListener(HelpBean.ResultDataBean.VrHelpInfoListBean item, int p);

    }

}
