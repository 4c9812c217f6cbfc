/*
 * Shows up to five related games as clickable cells in a RecyclerView, each with a name, a round
 * icon loaded through Glide and a click that opens that game's detail page. The list is kept by
 * reference, and getItemCount caps the rows at five, so binding only ever reads the first five
 * entries. The boolean given to the constructor picks which analytics event id each click submits,
 * and the id passed as gameId is attached to every record alongside the clicked game's own id.
 */
package cn.telvebex.gamehall.ui.adapter.gameDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import java.util.ArrayList;

/**
 * 同类游戏/同厂商游戏的适配器
 */

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    private Context mContext;
    private String mGameId;
    private boolean mIsRecommend;//true 为同类游戏，false 为同厂商游戏
    private ArrayList<GameDetail> mGameInfos;
    /**
     * Built once from the constructor's context and shared by every bound row.
     */
    private final SuperscriptUtil mSuperscriptUtil;

    public RecommendAdapter(Context context, ArrayList<GameDetail> gameInfos, String gameId, boolean isRecommend) {
        mContext = context;
        mGameInfos = gameInfos;
        mGameId = gameId;
        mSuperscriptUtil = new SuperscriptUtil(mContext);
        mIsRecommend = isRecommend;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_detail_recommed, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, final int position) {
        // Both branches are needed because holders are recycled: without the GONE case, a holder
        // first bound at position 0 would keep its visible spacer at a later position.
        if (position == 0) {
            holder.empty.setVisibility(View.VISIBLE);
        } else {
            holder.empty.setVisibility(View.GONE);
        }
        // Safe to index because getItemCount never exceeds the list size.
        GameDetail gameDetail = mGameInfos.get(position);
        mSuperscriptUtil.addSign(holder.gameName, gameDetail);
        holder.gameIcon.setHostGame(gameDetail);
        // The default icon is used both while loading and when loading fails.
        GlideApp.with(mContext)
                .load(gameDetail.gameIcon)
                .error(R.mipmap.migu_default_icon)
                .placeholder(R.mipmap.migu_default_icon)
                .into(holder.gameIcon.getImageView());
        // A new listener replaces the old one on every bind; the position captured here is used at
        // click time to look up the clicked game.
        holder.layout.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View v) {
                if (mIsRecommend) {
                    // rese10 carries the clicked game's id, while gameId carries the id passed to
                    // the constructor.
                    new SimpleBIInfo.Creator("detail_12", "游戏详情终端页面").rese8("点击 游戏详情终端页-同类游戏（xxx游戏名称）（xxx同类游戏名称）").rese10(mGameInfos.get(position).gameId).gameId(mGameId).submit();
                } else {
                    new SimpleBIInfo.Creator("detail_18", "游戏详情终端页面").rese8("点击 游戏详情终端页-同厂商游戏（xxx游戏）（xxx同厂商游戏）").rese10(mGameInfos.get(position).gameId).gameId(mGameId).submit();
                }
                // A fresh activity object is created only to call Jump with the adapter's context
                // and the clicked game.
                new GameDetailActivity().Jump(RecommendAdapter.this.mContext, mGameInfos.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 8 games give 5 rows, 3 games give 3 rows and a null list gives 0.
        int gameListSize;
        if (mGameInfos == null) {
            gameListSize = 0;
        } else if (mGameInfos.size() <= 5) {
            gameListSize = mGameInfos.size();
        } else {
            gameListSize = 5;
        }
        return gameListSize;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder
    {
        private RoundGameImageView gameIcon;
        private TextView gameName;
        private LinearLayout layout;
        private View empty;

        /**
         * Looks the four views up once so each bind can reuse them.
         */
        private RecommendViewHolder(View itemView){
            super(itemView);
            gameIcon = itemView.findViewById(R.id.recommend_gameIcon);
            gameName = itemView.findViewById(R.id.recommend_gameName);
            layout = itemView.findViewById(R.id.recommend_layout);
            empty = itemView.findViewById(R.id.recommend_empty);
        }
    }
}
