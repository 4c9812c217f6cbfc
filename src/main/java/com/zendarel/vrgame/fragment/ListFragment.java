/*
 * Fragment showing one tab's games in a two-row horizontal RecyclerView grid backed by
 * VRListAdapter. The factory sets tab position, game list and type on a new instance, and initView
 * builds the adapter and layout from them before handing over the list. Download events reach the
 * rows through getDownloadListener1, which forwards each callback to the adapter's own listener.
 * The first tab of type 1 gets a large leading item and large spacing, and type 1 pauses all
 * adapter downloads when the fragment is destroyed.
 */
package com.zendarel.vrgame.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.telvebex.gamehall.base.BaseFragment;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.ScreenUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.zendarel.vrgame.R;
import com.zendarel.vrgame.adapter.GridItemDecoration;
import com.zendarel.vrgame.adapter.VRListAdapter;

import java.util.List;

public class ListFragment extends BaseFragment {
    /**
     * Item width is 71% of the screen height left after removing 120dp, evaluated when the
     * instance is constructed. For example, a 1080px height with 120dp = 240px gives (1080 - 240)
     * * 0.71 = 596.4, truncated to 596.
     */
    int width = (int)  ((ScreenUtils.getRelScreenHeight() - ConvertUtils.dp2px(120))*0.71);
    int tabPosition;
    RecyclerView recyclerview;
    VRListAdapter vrListAdapter;
    int type;
    List<GameDetail> gameList;

    public static ListFragment getInstance(int tabPosition, List<GameDetail> gameList, int type) {
        ListFragment listFragment = new ListFragment();
        listFragment.tabPosition = tabPosition;
        listFragment.gameList = gameList;
        listFragment.type = type;
        return listFragment;
    }

    /**
     * Each callback only delegates, so events that arrive before initView creates the adapter are
     * dropped.
     */
    public DownloadListener1 getDownloadListener1() {

        return new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                if(vrListAdapter!=null){
                    vrListAdapter.getDownloadListener().taskStart(task,model);
                }
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
                if(vrListAdapter!=null){
                    vrListAdapter.getDownloadListener().retry(task,cause);
                }
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                if(vrListAdapter!=null){
                    vrListAdapter.getDownloadListener().connected(task,blockCount,currentOffset,totalLength);
                }

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                if(vrListAdapter!=null){
                    vrListAdapter.getDownloadListener().progress(task,currentOffset,totalLength);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                if(vrListAdapter!=null){
                    vrListAdapter.getDownloadListener().taskEnd(task,cause,realCause,model);
                }

            }
        };

    }


    @Override
    public int getContentView() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView() {
        recyclerview = parentView.findViewById(R.id.recyclerview);
        // The minimum width fits two and a half items plus 80dp; with width 596 and 80dp = 160px
        // that is 1490 + 160 = 1650px.
        recyclerview.setMinimumWidth(width * 5 / 2 + ConvertUtils.dp2px(80));
        vrListAdapter = new VRListAdapter(getBaseActivity(), tabPosition, type);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseActivity(), 2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // In a horizontal grid with 2 spans a span is a row, so item 0 fills both rows as one
        // large cell and every later item takes a single row.
        if (tabPosition == 0 && type == 1) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });

        }
        GridItemDecoration gridItemDecoration = new GridItemDecoration();
        if (tabPosition == 0 && type == 1) {
            gridItemDecoration.setType(gridItemDecoration.BIG_TYPE);
        } else {
            gridItemDecoration.setType(gridItemDecoration.SMALL_TYPE);
        }
        recyclerview.addItemDecoration(gridItemDecoration);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(vrListAdapter);
        vrListAdapter.setList(gameList);
    }

    @Override
    public void getData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Assumes initView has already created the adapter; otherwise this throws
        // NullPointerException.
        vrListAdapter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only type 1 lists pause the adapter's downloads when the fragment is destroyed.
        if(type == 1){
            vrListAdapter.pauseAll();
        }
    }

    @Override
    public void initData() {

    }
}
