/*
 * Shows help entries fetched from the server in a RecyclerView with a custom scroll thumb. getData
 * posts to the help-info endpoint and gives a non-empty list to the adapter. Clicking an entry
 * cycles its position field through 0, 1 and 2, resets every entry with a different answer to 0,
 * and refreshes the list. onScrolled adds each dy to endY, and recyclerViewScroll maps that total
 * onto the thumb's translation inside rl_scrollbar.
 */
package com.zendarel.vrgame.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.MLinearLayoutManager;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;

import com.zendarel.vrgame.R;
import com.zendarel.vrgame.adapter.HelpAdapter;
import com.zendarel.vrgame.bean.HelpBean;

import java.util.List;

public class HelpActivity extends BaseActivity {

    private HelpAdapter helpAdapter;
    private RecyclerView recycler_help;
    private RelativeLayout rl_scrollbar;
    private ImageView iv_scrollbar;
    private int endY;//recyclerView的滑动距离
    private int minheight;//recyclerView 滚动范围 - rl_scrollbar 高度
    private int maxHeight;
    private boolean isshow = true;
    private boolean flag = true;//首次滑动时计算 minheight
    @Override
    public int getContentView() {
        return R.layout.activity_help;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        helpAdapter = new HelpAdapter();
        recycler_help = findViewById(R.id.recycler_help);
        iv_scrollbar = findViewById(R.id.iv_scrollbar);
        rl_scrollbar = findViewById(R.id.rl_scrollbar);
        recycler_help.setLayoutManager(new MLinearLayoutManager(HelpActivity.this));
        recycler_help.setAdapter(helpAdapter);
        helpAdapter.setmScrollView(new HelpAdapter.ScrollListener() {
            @Override
            public void RecyclerClickListener(HelpBean.ResultDataBean.VrHelpInfoListBean vrHelpInfoListBean, int adapterPosition) {
                // Each click moves the position field one step from 0 to 1, 1 to 2 and 2 back to
                // 0; the step to 2 also scrolls the clicked row into view.
                if (vrHelpInfoListBean.position == 0) {
                    vrHelpInfoListBean.position = 1;
                }
                else if(vrHelpInfoListBean.position ==1){
                    isshow=false;
                    vrHelpInfoListBean.position = 2;
                    recycler_help.smoothScrollToPosition(adapterPosition);
                }
                else if(vrHelpInfoListBean.position ==2){
                    vrHelpInfoListBean.position =0;
                    isshow = true;
                }

                List<HelpBean.ResultDataBean.VrHelpInfoListBean> vrHelpInfoList = helpAdapter.getData();
                for (int i = 0; i < vrHelpInfoList.size(); i++) {
                    // Entries are matched by answer text, so another entry with an identical
                    // answer keeps its state.
                    if(!TextUtils.equals(vrHelpInfoList.get(i).answer,vrHelpInfoListBean.answer)) {
                        vrHelpInfoList.get(i).position = 0;
                    }
                }
                helpAdapter.notifyDataSetChanged();
            }
        });

        //滑动时, 滑块跟随
        recycler_help.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(flag) {
                    // Computed on the first scroll event only; later content changes such as
                    // setNewData do not update it.
                    minheight = recycler_help.computeVerticalScrollRange() - rl_scrollbar.getHeight();
                    flag=false;
                }
                // Adds up dy deltas to track the offset from the top; recyclerViewScroll resets it
                // to 0 whenever the list reaches the top.
                endY += dy;
                recyclerViewScroll(endY);
            }
        });

    }

    /**
     * 根据 recyclerView 的滑动距离移动滑块
     */
    public void recyclerViewScroll(int endY) {
        // Maps the scroll fraction onto the free track length. For example, endY 300, minheight
        // 1200, track 400 and thumb 100 give 0.25 × 300 = 75 px. If minheight is 0, float division
        // yields Infinity or NaN, the range check fails, and the thumb is not moved.
        float movedistance = ((float) endY / (float) minheight) * ((float) rl_scrollbar.getHeight() - (float) iv_scrollbar.getHeight());
        if (movedistance >= 0 && movedistance <= rl_scrollbar.getHeight() - iv_scrollbar.getHeight()) {
            iv_scrollbar.setTranslationY(movedistance);
        }
        // At the top, snaps the thumb to 0 and clears the accumulated endY, which removes any
        // drift in the running sum.
        if (!recycler_help.canScrollVertically(-1)) {
            iv_scrollbar.setTranslationY(0);
            this.endY =0;
        }
        // At the bottom, pins the thumb to the end of the track whatever the computed value.
        if (!recycler_help.canScrollVertically(1)) {
            iv_scrollbar.setTranslationY(rl_scrollbar.getHeight() - iv_scrollbar.getHeight());
        }
    }


    @Override
    public void getData() {
        Object params = new Object();
        HttpUtil.getInstance().postHandler("game/VrFeedback/V1.0.2.2/queryVRHelpInfo", params, HelpBean.class, new HttpCallBack() {
            @Override
            public void success(Object resultData) {
                HelpBean data = (HelpBean) resultData;
                if (null != data) {
                    // Casts resultData to ResultDataBean; a null or empty list leaves the
                    // adapter's current data unchanged.
                    List<HelpBean.ResultDataBean.VrHelpInfoListBean> vrHelpInfoList = ((HelpBean.ResultDataBean) data.resultData).vrHelpInfoList;
                    if (null != vrHelpInfoList && vrHelpInfoList.size() > 0){
                        helpAdapter.setNewData(vrHelpInfoList);
                    }

                }
            }

            @Override
            public void connectFail(String strMsg) {

            }

            @Override
            public void fail(String errorCode, String errorMessage) {

            }


        });
    }
}
