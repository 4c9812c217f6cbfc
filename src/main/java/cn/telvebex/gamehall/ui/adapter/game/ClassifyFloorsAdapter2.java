/*
 * A plain RecyclerView version of the category-floor list. setClassifyList copies the categories
 * into an owned list. Each bind fills the row's title, builds a new paging grid with its own
 * GameClassifyForGamesAdapter, wires the "more" link and starts a GameFloorPresenter request for
 * the category's games. Both request callbacks first check that the row still shows the adapter
 * made in that bind. Then they size the grid from the game count, or hide the title when nothing
 * came back or the load failed. Views are looked up by id on every bind, so the holder keeps no
 * references.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyBean;
import cn.telvebex.gamehall.presenter.game.gamelist.GameFloorPresenter;
import cn.telvebex.gamehall.ui.activity.game.GameAttachFragmentMoreGameActivity;
import cn.telvebex.gamehall.ui.adapter.gamelibrary.GameClassifyForGamesAdapter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.widget.bannern.OnDoubleClickListener;
import cn.telvebex.gamehall.widget.recyclerview.grid.PagerSnapWithSpanCountHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFloorsAdapter2 extends RecyclerView.Adapter<ClassifyFloorsAdapter2.BaseViewHolder> {
    GameFloorPresenter gameFloorPresenter;

    /**
     * An owned copy: later changes to the caller's list do not reach the adapter until
     * setClassifyList is called again.
     */
    List<ClassifyBean.Data> classifyList = new ArrayList<>();
    BaseActivity baseActivity;

    public ClassifyFloorsAdapter2(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        gameFloorPresenter = new GameFloorPresenter();
    }

    public void setClassifyList(List<ClassifyBean.Data> classifyList) {
        // Null is ignored and keeps the current rows; an empty list clears them.
        if (classifyList == null) {
            return;
        }
        this.classifyList.clear();
        this.classifyList.addAll(classifyList);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.migu_item_classify_floor_games, null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Logs every bound position.
        L.e("ClassifyFloorsAdapter2---" + position);
        ClassifyBean.Data data = classifyList.get(position);

        ViewGroup list_more_ll = holder.itemView.findViewById(R.id.list_more_ll);
        ViewGroup title_rl = holder.itemView.findViewById(R.id.title_rl);
        // Made visible again on every bind because an earlier empty or failed load may have hidden
        // it on this recycled row.
        title_rl.setVisibility(View.VISIBLE);
        TextView title_tv = holder.itemView.findViewById(R.id.title_tv);
        title_tv.setText(data.classifyName);

        RecyclerView recyclerView = holder.itemView.findViewById(R.id.recyclerview);
        // Horizontal grid, so the span count is the number of rows; the reply may lower it to 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(baseActivity, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        GameClassifyForGamesAdapter gameClassifyForGamesAdapter = new GameClassifyForGamesAdapter(baseActivity, 3);
        recyclerView.setAdapter(gameClassifyForGamesAdapter);

        PagerSnapWithSpanCountHelper pagerSnapWithSpanCountHelper = new PagerSnapWithSpanCountHelper(2, false);
        // Clearing before attach removes the fling listener the previous bind's helper set, so
        // this bind's new helper can attach without an exception.
        recyclerView.setOnFlingListener(null);//释放绑定事件
        pagerSnapWithSpanCountHelper.attachToRecyclerView(recyclerView);
        // The listener captures this bind's data, so a recycled row's link opens the category the
        // row currently shows.
        list_more_ll.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(baseActivity, GameAttachFragmentMoreGameActivity.class);
                intent.putExtra("B_ID", 13);
                intent.putExtra("classiflyId", data.classifyId);
                intent.putExtra("classiflyName", "" + data.classifyName);
                baseActivity.startActivity(intent);
            }
        });

        gameFloorPresenter.getGameByClassifyId(data.classifyId, new GameFloorPresenter.CallBack() {
            @Override
            public void success(Object o) {
                // Each bind installs a new inner adapter, so a mismatch means the row was rebound
                // before this reply came, and the reply is dropped.
                if (recyclerView.getAdapter() != gameClassifyForGamesAdapter) {
                    return;
                }
                ArrayList list = (ArrayList) o;
                // An empty reply hides the whole title bar, the "more" link included.
                if (list.size() == 0) {
                    title_rl.setVisibility(View.GONE);
                } else {
                    title_rl.setVisibility(View.VISIBLE);
                }
                // One game gives a single row with no link; more than six shows the first six in
                // two rows plus the link, e.g. 8 games show 6; otherwise two rows and no link.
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

            @Override
            public void fail() {
                // The same staleness check applies to failures, so a late failure cannot hide
                // another category's title.
                if (recyclerView.getAdapter() != gameClassifyForGamesAdapter) {
                    return;
                }
                title_rl.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public int getItemCount() {
        return classifyList.size();
    }

    /**
     * Holds no view references; onBindViewHolder finds the views on each bind.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
