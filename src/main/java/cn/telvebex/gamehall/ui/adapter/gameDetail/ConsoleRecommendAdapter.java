/*
 * Shows up to five games on the game detail screen. Each row has an icon loaded by Glide, a name
 * with a superscript sign, and a click that reports an analytics event and then opens that game's
 * detail. mIsRecommend, fixed at construction, picks which of two event ids is reported. mGameId,
 * the game whose page hosts this list, is sent as the event's game id, and the clicked game's id
 * goes into rese10. The list is held by the reference passed in, so edits to it show only after
 * the adapter is notified.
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

public class ConsoleRecommendAdapter extends RecyclerView.Adapter<ConsoleRecommendAdapter.RecommendViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder never reads it.
     */
    private ArrayList<GameDetail> mGameInfos;
    private final SuperscriptUtil mSuperscriptUtil;
    private String mGameId;
    /** true：同类游戏上报，false：同厂商游戏上报 */
    private boolean mIsRecommend;

    public ConsoleRecommendAdapter(Context context, ArrayList<GameDetail> gameInfos, String gameId, boolean isRecommend) {
        mContext = context;
        mGameInfos = gameInfos;
        mGameId = gameId;
        mSuperscriptUtil = new SuperscriptUtil(mContext);
        mIsRecommend = isRecommend;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_detail_recommed_console, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, final int position) {
        // Only the first row shows the recommend_empty view. Both branches set visibility because
        // a recycled holder keeps whatever the last bind left.
        if (position == 0) {
            holder.empty.setVisibility(View.VISIBLE);
        } else {
            holder.empty.setVisibility(View.GONE);
        }
        // The adapter position is used directly as the list index; there is no header offset.
        GameDetail gameDetail = mGameInfos.get(position);
        mSuperscriptUtil.addSign(holder.gameName, gameDetail);
        holder.gameIcon.setHostGame(gameDetail);
        GlideApp.with(mContext).load(gameDetail.gameIcon).error(R.drawable.round_stroke_2_default)
                .placeholder(R.drawable.round_stroke_2_default).into(holder.gameIcon.getImageView());
        holder.layout.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View v) {
                // Both branches send the same fields and differ only in the event id and its text.
                // The game id in rese10 is re-read from the list at click time through the
                // captured position.
                if (mIsRecommend){
                    new SimpleBIInfo.Creator("detail_12", "游戏详情终端页面")
                        .rese8("点击 游戏详情终端页-同类游戏（xxx游戏名称）（xxx同类游戏名称）")
                        .rese10(mGameInfos.get(position).gameId)
                        .gameId(mGameId)
                        .submit();
                }else {
                    new SimpleBIInfo.Creator("detail_18", "游戏详情终端页面")
                            .rese8("点击 游戏详情终端页-同厂商游戏（xxx游戏）（xxx同厂商游戏）")
                            .rese10(mGameInfos.get(position).gameId)
                            .gameId(mGameId)
                            .submit();
                }

                // The game passed to the detail screen is also looked up at click time, so it
                // reflects the list's content then, not at bind time.
                new GameDetailActivity().Jump(mContext, mGameInfos.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is capped at five, and only the first five entries are ever bound.
        // Examples: a null list gives 0, 3 games give 3, 8 games give 5.
        return mGameInfos == null ? 0 : mGameInfos.size() > 5 ? 5 : mGameInfos.size();
    }

    /**
     * Caches the four child views once per inflated row so binding does no view lookups.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private RoundGameImageView gameIcon;
        private TextView gameName;
        private LinearLayout layout;
        private View empty;

        private RecommendViewHolder(View itemView) {
            super(itemView);
            gameIcon = (RoundGameImageView) itemView.findViewById(R.id.recommend_gameIcon);
            gameName = (TextView) itemView.findViewById(R.id.recommend_gameName);
            layout = (LinearLayout) itemView.findViewById(R.id.recommend_layout);
            empty = itemView.findViewById(R.id.recommend_empty);
        }
    }
}
