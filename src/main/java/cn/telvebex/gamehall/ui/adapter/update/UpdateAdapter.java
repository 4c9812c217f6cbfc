/*
 * Shows a list of text lines, one TextView per row, using a single row layout. setDataList
 * replaces the rows with a copy of the given entries and redraws; a null argument leaves the
 * current rows and skips the refresh.
 */
package cn.telvebex.gamehall.ui.adapter.update;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

import java.util.ArrayList;

/**
 * 更新adapter
 */

public class UpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> dataList;

    public UpdateAdapter(Context context) {
        this.context = context;
        // Starts empty and is never reassigned, so getItemCount needs no null check.
        this.dataList = new ArrayList<>();
    }

    public void setDataList(ArrayList<String> dataList) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not alter the rows.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_update_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder view = (MyViewHolder) holder;
        String indexString = dataList.get(position);
        view.updateContent(indexString);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content1);
        }

        public void updateContent(String contentString) {
            content.setText(contentString);
        }
    }
}
