/*
 * Lists the given strings, one per row, each shown in the single TextView of the honor item
 * layout. The list is used by the reference passed in, and a null list yields no rows.
 */
package cn.telvebex.gamehall.ui.adapter.gameDetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

import java.util.ArrayList;

public class GloryAdapter extends RecyclerView.Adapter<GloryAdapter.GloryViewHolder> {
    private ArrayList<String> mGloryList;

    public GloryAdapter(ArrayList<String> gloryList) {
        mGloryList = gloryList;
    }

    @Override
    public GloryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GloryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail_honor, parent, false));
    }

    @Override
    public void onBindViewHolder(GloryViewHolder holder, int position) {
        // The adapter position indexes the list directly; there is no header or offset.
        holder.textView.setText(mGloryList.get(position));
    }

    @Override
    public int getItemCount() {
        return mGloryList == null ? 0 : mGloryList.size();
    }

    class GloryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the row is inflated and reused on every rebind of the holder.
         */
        TextView textView;

        private GloryViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
