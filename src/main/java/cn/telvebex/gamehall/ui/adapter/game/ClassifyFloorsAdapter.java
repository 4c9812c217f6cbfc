/*
 * Renders one category floor per ClassifyBean.Data: a title, a horizontally paging grid of that
 * category's games and a "more" link. Each bind builds a fresh GridLayoutManager and
 * GameClassifyForGamesAdapter for the row's inner list, then asks GameFloorPresenter for the
 * category's games. When the reply arrives, the row sizes its grid and shows or hides the link
 * from the number of games. The link opens GameAttachFragmentMoreGameActivity for that category.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyBean;
import cn.telvebex.gamehall.presenter.game.gamelist.GameFloorPresenter;
import cn.telvebex.gamehall.ui.activity.game.GameAttachFragmentMoreGameActivity;
import cn.telvebex.gamehall.ui.adapter.gamelibrary.GameClassifyForGamesAdapter;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.widget.bannern.OnDoubleClickListener;
import cn.telvebex.gamehall.widget.recyclerview.grid.PagerSnapWithSpanCountHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class ClassifyFloorsAdapter extends BaseQuickAdapter<ClassifyBean.Data, BaseViewHolder> {
    private Context mContext;
    private SuperscriptUtil mSuperscriptUtil;
    GameFloorPresenter gameFloorPresenter;

    GridLayoutManager mGridLayoutManager = null;

    /**
     * Extra key under which the "more" screen receives its mode, 13 here.
     */
    String MORE_TYPE = "B_ID";

    public ClassifyFloorsAdapter(Context context) {
        // Starts with no data; rows appear once the owner hands a list to the base adapter.
        super(R.layout.migu_item_classify_floor_games, null);
        this.mContext = context;
        mSuperscriptUtil = new SuperscriptUtil(mContext);
        gameFloorPresenter = new GameFloorPresenter();
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassifyBean.Data subjectGroupBean) {
        ViewGroup list_more_ll = holder.getView(R.id.list_more_ll);
        ViewGroup title_rl = holder.getView(R.id.title_rl);
        title_rl.setVisibility(View.VISIBLE);
        TextView title_tv = holder.getView(R.id.title_tv);
        title_tv.setText(subjectGroupBean.classifyName);

        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        // Horizontal grid, so the span count is the number of rows; it starts at 2 until the reply
        // sets it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        GameClassifyForGamesAdapter gameClassifyForGamesAdapter = new GameClassifyForGamesAdapter(mContext, 3);
        recyclerView.setAdapter(gameClassifyForGamesAdapter);

        // The fling listener is cleared before attaching because a recycled row still carries the
        // previous bind's snap helper.
        recyclerView.setOnFlingListener(null);//释放绑定事件
        PagerSnapWithSpanCountHelper pagerSnapWithSpanCountHelper = new PagerSnapWithSpanCountHelper(2, false);
        pagerSnapWithSpanCountHelper.attachToRecyclerView(recyclerView);

        // The inner list does not take part in nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);
        // A zero change duration stops the change animation when setNewData swaps the items.
        recyclerView.getItemAnimator().setChangeDuration(0);

        list_more_ll.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, GameAttachFragmentMoreGameActivity.class);
                intent.putExtra(MORE_TYPE, 13);
                intent.putExtra("classiflyId", subjectGroupBean.classifyId);
                // Concatenating with "" means a null name arrives as the text "null".
                intent.putExtra("classiflyName", "" + subjectGroupBean.classifyName);
                mContext.startActivity(intent);
            }
        });

        gameFloorPresenter.getGameByClassifyId(subjectGroupBean.classifyId, new GameFloorPresenter.CallBack() {
            @Override
            public void success(Object o) {
                // The row was rebound to another category before this load finished.
                if (recyclerView.getAdapter() != gameClassifyForGamesAdapter) {
                    return;
                }
                ArrayList list = (ArrayList) o;
                // One game gives a single row with no link. More than six shows only the first six
                // (three columns of two) plus the link; e.g. 9 games show 6. Two to six, and zero,
                // use two rows without the link.
                if (list.size() == 1) {
                    list_more_ll.setVisibility(View.GONE);
                    gridLayoutManager.setSpanCount(1);
                    gameClassifyForGamesAdapter.setSpan(1);
                    gameClassifyForGamesAdapter.setNewData(list);
                } else if (list.size() > 6) {
                    list_more_ll.setVisibility(View.VISIBLE);
                    gridLayoutManager.setSpanCount(2);
                    gameClassifyForGamesAdapter.setSpan(2);
                    gameClassifyForGamesAdapter.setNewData(list.subList(0, 6));
                } else {
                    list_more_ll.setVisibility(View.GONE);
                    gridLayoutManager.setSpanCount(2);
                    gameClassifyForGamesAdapter.setSpan(2);
                    gameClassifyForGamesAdapter.setNewData(list);
                }

            }

            // A failed load leaves the row as bound, with the title and an empty grid.
            @Override
            public void fail() {

            }
        });

    }


}
