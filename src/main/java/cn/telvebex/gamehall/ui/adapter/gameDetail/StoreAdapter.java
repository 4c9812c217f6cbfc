/*
 * Renders a store table as one header row followed by one body row per StoreInfo. getItemCount
 * adds one for the header, getItemViewType makes only position 0 the header, and onBindViewHolder
 * maps body position p to list index p - 1. The holder looks up its views only for the body type,
 * so header holders have null fields and are never filled in by onBindViewHolder. A null list
 * yields no rows at all, not even the header.
 */
package cn.telvebex.gamehall.ui.adapter.gameDetail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.entity.gamedetail.StoreInfo;

import java.util.ArrayList;

/**
 * 应用商店适配器
 */

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

    private ArrayList<StoreInfo> mStoreInfos;

    public StoreAdapter(ArrayList<StoreInfo> storeInfos) {
        mStoreInfos = storeInfos;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail_store_head, parent, false), viewType);
        } else {
            return new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail_store_body, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_BODY) {
            // Position 1 reads index 0; the header offset keeps the index within the list.
            StoreInfo storeInfo = mStoreInfos.get(position - 1);
            // A null entry returns before any view of the holder is set.
            if (storeInfo == null)
                return;

            // An unrecognised source falls back to detail_store_0. A null source is treated
            // as empty, so it also falls back to detail_store_0.
            int titleRes = R.string.detail_store_0;
            // A switch on a null String throws NullPointerException, so null is replaced by an
            // empty string first.
            switch (storeInfo.source == null ? "" : storeInfo.source) {
                case "1":
                    titleRes = R.string.detail_store_1;
                    break;
                case "2":
                    titleRes = R.string.detail_store_2;
                    break;
                case "3":
                    titleRes = R.string.detail_store_3;
                    break;
            }

            // The last body row is the one whose position equals the list size, for example
            // position 3 with 3 stores; it gets the drawable background while the others get the
            // plain colour. Both branches are set on every bind because holders are recycled.
            if (position == mStoreInfos.size()) {
                holder.layout.setBackgroundResource(R.drawable.gamedetail_store_body_bg);
            } else {
                holder.layout.setBackgroundResource(R.color.gamedetail_store_body);
            }
            holder.name.setText(titleRes);
            // TextUtils.isEmpty is true for both null and "", so either shows the
            // detail_store_empty text; score and price below follow the same rule.
            if (!TextUtils.isEmpty(storeInfo.ranking)) {
                holder.rank.setText(storeInfo.ranking);
            } else {
                holder.rank.setText(R.string.detail_store_empty);
            }

            if (!TextUtils.isEmpty(storeInfo.score)) {
                holder.score.setText(storeInfo.score);
            } else {
                holder.score.setText(R.string.detail_store_empty);
            }

            if (!TextUtils.isEmpty(storeInfo.price)) {
                holder.price.setText(storeInfo.price);
            } else {
                holder.price.setText(R.string.detail_store_empty);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 stores give 4 rows: the header plus 3 bodies.
        return mStoreInfos == null ? 0 : mStoreInfos.size() + 1;
    }

    /**
     * View types returned by getItemViewType and passed on to the holder's constructor.
     */
    private final static int TYPE_HEAD = 0;
    private final static int TYPE_BODY = 1;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_BODY;
        }
    }

    class StoreViewHolder extends RecyclerView.ViewHolder
    {
        private TextView name;
        private TextView rank;
        private TextView score;
        private TextView price;
        private LinearLayout layout;
        private StoreViewHolder(View itemView, int viewType){
            super(itemView);
            // Header views are left unset because header rows are never bound with data.
            if (viewType == TYPE_BODY) {
                name = itemView.findViewById(R.id.store_name);
                rank = itemView.findViewById(R.id.store_rank);
                score = itemView.findViewById(R.id.store_score);
                price = itemView.findViewById(R.id.store_price);
                layout = itemView.findViewById(R.id.store_layout);
            }
        }
    }
}
