/*
 * Shows a grid of games with an icon and a name, reshaping each row's views in code based on two
 * values fixed at construction. The orientation string decides the branch: "0" only changes
 * anything for game type 8, while any other value recenters type 8 icons and always sets the row's
 * outer size and margins by position. After the layout step, the icon loads through Glide, the
 * name is set, and a tap passes the game to the listener.
 */
package cn.telvebex.gamehall.ui.adapter.vipadapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 非排队(超长待机、icenter)方式，其他会员按钮--支持PC无障碍游戏adapter
 */
public class OtherNoQueueGameAdapter extends BaseQuickAdapter<GameDetail, BaseViewHolder> {

    private NotificationItemClickListener mItemClickListener;
    /**
     * Compared with "0" in convert; any other value, null included, takes the else branch.
     */
    private String mGamePotrit;
    /**
     * Only the value 8 triggers the icon and background resizing in either branch.
     */
    private int mGameType;
    private Context mContext;

    /**
     * The layout id comes from the caller and no list is passed; data must be supplied later
     * through BaseQuickAdapter.
     */
    public OtherNoQueueGameAdapter(NotificationItemClickListener itemClickListener, int layoutResId, Context mContext, String potrit, int gameType) {
        super(layoutResId);
        this.mContext = mContext;
        this.mItemClickListener = itemClickListener;
        this.mGamePotrit = potrit;
        this.mGameType = gameType;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameDetail item) {

        ConstraintLayout aaLayout = helper.getView(R.id.item_rel);
        RoundGameImageView gameIcon = helper.getView(R.id.game_icon);
        TextView name = helper.getView(R.id.game_name);

        View iconBgView = helper.getView(R.id.item_bg);

        // Because both fields never change, every row takes the same branch, so the in-place edits
        // to the icon and background params repeat identically on recycled views.
        if (TextUtils.equals(mGamePotrit, "0")) {
            if (mGameType == 8) {

                // Full-width row with a 12dp top gap; the icon is 64x80dp, pinned to the top and
                // 18dp right of the background's left edge, while the background is 170x60dp,
                // offset 32dp left and 28dp top.
                ConstraintLayout.LayoutParams iconLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                iconLp.topMargin = ScreenUtils.dp2px(12);
                aaLayout.setLayoutParams(iconLp);

                //游戏icon
                gameIcon.setRectRadius(3f);//横版游戏icon圆角
                ConstraintLayout.LayoutParams gameIconNewRel = (ConstraintLayout.LayoutParams) gameIcon.getLayoutParams();
                gameIconNewRel.width = ScreenUtils.dp2px(64);//icon图宽、高
                gameIconNewRel.height = ScreenUtils.dp2px(80);
                gameIconNewRel.topToTop = ConstraintSet.PARENT_ID;
                gameIconNewRel.leftToLeft = R.id.item_bg;
                gameIconNewRel.leftMargin = ScreenUtils.dp2px(18);
                gameIcon.setLayoutParams(gameIconNewRel);

                //圆形背景
                ConstraintLayout.LayoutParams backCircleParams = (ConstraintLayout.LayoutParams) iconBgView.getLayoutParams();
                backCircleParams.width = ScreenUtils.dp2px(170);
                backCircleParams.height = ScreenUtils.dp2px(60);
                backCircleParams.topToTop = ConstraintSet.PARENT_ID; //横版游戏背景
                backCircleParams.leftToLeft = ConstraintSet.PARENT_ID;
                backCircleParams.leftMargin = ScreenUtils.dp2px(32);
                backCircleParams.topMargin = ScreenUtils.dp2px(28);
                iconBgView.setLayoutParams(backCircleParams);
            }

        } else {
            if (mGameType == 8) {
                //游戏icon
                gameIcon.setRectRadius(3f);//横版游戏icon圆角
                // Here the icon is tied to both sides of the background, which centers it
                // horizontally over the 80x100dp background, itself centered in the row with a
                // 26dp top margin.
                ConstraintLayout.LayoutParams gameIconNewRel = (ConstraintLayout.LayoutParams) gameIcon.getLayoutParams();
                gameIconNewRel.width = ScreenUtils.dp2px(64);//icon图宽、高
                gameIconNewRel.height = ScreenUtils.dp2px(80);
                gameIconNewRel.topToTop = ConstraintSet.PARENT_ID;
                gameIconNewRel.leftToLeft = R.id.item_bg;
                gameIconNewRel.rightToRight = R.id.item_bg;
                gameIcon.setLayoutParams(gameIconNewRel);
                //圆形背景
                ConstraintLayout.LayoutParams backCircleParams = (ConstraintLayout.LayoutParams) iconBgView.getLayoutParams();
                backCircleParams.width = ScreenUtils.dp2px(80);
                backCircleParams.height = ScreenUtils.dp2px(100);
                backCircleParams.topToTop = ConstraintSet.PARENT_ID; //横版游戏背景
                backCircleParams.leftToLeft = ConstraintSet.PARENT_ID;
                backCircleParams.rightToRight = ConstraintSet.PARENT_ID;
                backCircleParams.topMargin = ScreenUtils.dp2px(26);
                iconBgView.setLayoutParams(backCircleParams);
            }
            //外框布局
            ConstraintLayout.LayoutParams iconLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Position 0 or 1 gets a 28dp right margin and every later position gets none; for
            // example, position 2 ends with right margin 0.
            if (helper.getLayoutPosition() == 0) {
                iconLp.leftMargin = ScreenUtils.dp2px(0);
                iconLp.rightMargin = ScreenUtils.dp2px(28);
            } else if (helper.getLayoutPosition() == 1) {
                iconLp.leftMargin = 0;
                iconLp.rightMargin = ScreenUtils.dp2px(28);
            } else {
                iconLp.rightMargin = 0;
            }
            aaLayout.setLayoutParams(iconLp);
        }

        GlideApp.with(mContext)
                .load(item.gameIcon)
                .error(R.mipmap.migu_default_icon)
                .into(gameIcon.getImageView());
        name.setText(item.gameName);
        // Created on each convert so the click reports the game now bound; a null listener makes
        // the tap do nothing.
        aaLayout.setOnClickListener(new NoDoubleNetClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.clickItem(item);
                }
            }
        });
        gameIcon.setHostGame(item);
    }

    public interface NotificationItemClickListener {
        void clickItem(GameDetail item);
    }
}
