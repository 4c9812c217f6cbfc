/*
 * Binds a list of GameDetail rows in one of two looks chosen once by the constructor's type: 0
 * uses the developer row with a default icon placeholder, and any other value uses the floor-list
 * row that also shows the English name. getItemViewType returns that type for every position, so
 * onCreateViewHolder inflates the matching layout and GameViewHolder looks up the matching view
 * ids from the same field. setData swaps in a new list and redraws everything. Taps on the row or
 * its play icon go through NoDoubleNetClickListener to the optional OnGameLayoutClickListener.
 */
package cn.telvebex.gamehall.ui.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import java.util.ArrayList;

/**
 * 开发者游戏列表adapter
 */
public class GameDeveloperAdapter extends RecyclerView.Adapter<GameDeveloperAdapter.GameViewHolder> {

    private final SuperscriptUtil mSuperscriptUtil;
    private Context mContext;
    private ArrayList<GameDetail> mGameList;

    /**
     * Fixed at construction; layout inflation, id lookup and binding all branch on it, so the
     * three stay in step only because it never changes.
     */
    private int mType;

    private GameDeveloperAdapter.OnGameLayoutClickListener mGameLayoutClickListener;

    public void setGameLayoutClickListener(OnGameLayoutClickListener gameLayoutClickListener) {
        mGameLayoutClickListener = gameLayoutClickListener;
    }

    public GameDeveloperAdapter(Context context,int type) {
        mContext = context;
        mType = type;
        mSuperscriptUtil = new SuperscriptUtil(mContext);
    }

    /**
     * Keeps the caller's list by reference; null is allowed and shows zero rows.
     */
    public void setData(ArrayList<GameDetail> data) {
        mGameList = data;
        notifyDataSetChanged();
    }

    @Override
    public GameDeveloperAdapter.GameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // viewType here is always mType, because getItemViewType returns it for every position.
        if(viewType == 0){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_game_developer, viewGroup, false);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_game_host_floor_list, viewGroup, false);
        }
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameDeveloperAdapter.GameViewHolder gameViewHolder, int i) {
        GameDetail game = mGameList.get(i);
        // A null entry is skipped without binding anything.
        if (game == null) {
            return;
        }
        mSuperscriptUtil.addSign(gameViewHolder.gameName, game);
        int placeholderId;
        // The chosen drawable serves both as placeholder and as error image; only the non-zero
        // layout has an English-name view, so it is set only here.
        if (mType == 0){
            placeholderId = R.mipmap.migu_default_icon;
        }else {
            placeholderId = R.drawable.round_stroke_2_default;
            gameViewHolder.gameNameEu.setText(game.englishName);
        }
        gameViewHolder.gameIcon.setHostGame(game);
        GlideApp.with(mContext)
                .load(game.gameIcon)
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(gameViewHolder.gameIcon.getImageView());
        // Description falls back from short description to tags; the empty string clears text a
        // recycled row may still hold.
        if (!TextUtils.isEmpty(game.shortGameDesc)) {
            gameViewHolder.gameDesc.setText(game.shortGameDesc);
        }else if(!TextUtils.isEmpty(game.tags)){
            gameViewHolder.gameDesc.setText(game.tags);
        }else{
            gameViewHolder.gameDesc.setText("");
        }
        // A status of "4" selects the list_play icon and anything else the other icon; the same
        // string is later handed to onPlayClick.
        String playString = AppUtils.getPlayStatus(game);
        if("4".equals(playString)){
            gameViewHolder.play.setImageResource(R.mipmap.list_play);
        }else {
            gameViewHolder.play.setImageResource(R.mipmap.playicon_nobody);
        }

        // Listeners are replaced on every bind, so a recycled row reports the game it now shows;
        // the listener field is read at click time, so it may be set after binding.
        gameViewHolder.gameLayout.setOnClickListener(new NoDoubleNetClickListener(mContext,true) {
            @Override
            public void onNoDoubleClick(View view) {
                if (mGameLayoutClickListener != null)
                    mGameLayoutClickListener.onLayoutClick(game);
            }
        });
        gameViewHolder.play.setOnClickListener(new NoDoubleNetClickListener(mContext,true) {
            @Override
            public void onNoDoubleClick(View view) {
                if (mGameLayoutClickListener != null)
                    mGameLayoutClickListener.onPlayClick(game,playString);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGameList == null ? 0 : mGameList.size();
    }
    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    /**
     * Inner class so it can read mType and pick the id set that matches the inflated layout.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {

        TextView gameName;
        TextView gameNameEu;
        TextView gameDesc;
        RelativeLayout gameLayout;
        ImageView play;
        RoundGameImageView gameIcon;

        GameViewHolder(View itemView) {
            super(itemView);
            if(mType == 0){
                gameName = itemView.findViewById(R.id.develop_item_game_gamename);
                gameDesc = itemView.findViewById(R.id.develop_item_game_gamelabel);
                gameLayout = itemView.findViewById(R.id.develop_item_game_layout);
                play = itemView.findViewById(R.id.develop_item_game_playicon);
                gameIcon = itemView.findViewById(R.id.develop_item_game_gameicon);
            }else {
                gameName = itemView.findViewById(R.id.game_name_tv);
                gameNameEu = itemView.findViewById(R.id.game_en_name_tv);
                gameDesc = itemView.findViewById(R.id.game_desc_tv);
                gameIcon = itemView.findViewById(R.id.game_icon);
                play = itemView.findViewById(R.id.list_play);
                gameLayout = itemView.findViewById(R.id.content);
            }

        }
    }

    /**
     * Callbacks for a tap on the row and a tap on the play icon; the latter also gets the status
     * string computed at bind time.
     */
    public interface OnGameLayoutClickListener {
        void onLayoutClick(GameDetail game);

        void onPlayClick(GameDetail game,String playString);
    }
}
