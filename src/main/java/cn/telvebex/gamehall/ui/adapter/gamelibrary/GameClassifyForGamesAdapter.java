/*
 * Binds a list of GameDetail items into rows built from one layout, filling each row with a
 * Glide-loaded icon, a name with a superscript sign, a description that falls back to tags, a play
 * icon and a price area. Row spacing depends on position and list size, so the first two rows and
 * the last row or pair are treated differently. mPackageTyep is fixed in the constructor and
 * decides how the free badge is tested. The public mIsUpOnlineData flag lets an item's shelf
 * status hide its price row. Tapping a row logs a BI event and opens game detail, and tapping play
 * logs an event and starts play only when the play status is "4".
 */
package cn.telvebex.gamehall.ui.adapter.gamelibrary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GameClassifyForGamesAdapter extends BaseQuickAdapter<GameDetail, BaseViewHolder> {

    int SPAN_POSITION;
    public int mRequestPortType;

    public void setSpan(int SPAN_POSITION) {
        this.SPAN_POSITION = SPAN_POSITION;
    }

    private Context mContext;
    public String classIfyName = "";
    /**
     * Fixed at construction: 1 makes convert test the whole item for the free badge, any other
     * value tests only gameTypes; setBiInfo also switches on it, reacting to 2 and 3.
     */
    private int mPackageTyep;

    /**
     * Starts false; only when set true can an item with putawayStatus "0" have its price row
     * hidden in convert.
     */
    public boolean mIsUpOnlineData;
    private PlayIntercept playButton;
    private SuperscriptUtil superscriptUtil;

    public GameClassifyForGamesAdapter(Context context, int packageTyep) {
        // The row layout is fixed and no initial list is given, so rows appear only after data is
        // set on the adapter.
        super(R.layout.item_fragment_game_classify_games_put_away, null);
        mPackageTyep = packageTyep;
        mIsUpOnlineData = false;
        mContext = context;
        // Both helpers are built once from the constructor's context and shared by every row this
        // adapter binds.
        playButton = new PlayIntercept(mContext);
        superscriptUtil = new SuperscriptUtil(mContext);
    }


    @Override
    protected void convert(BaseViewHolder helper, GameDetail item) {
        RelativeLayout itemRel = helper.getView(R.id.item_rel);
        RoundGameImageView gameIv = helper.getView(R.id.game_img);
        TextView gameNameTv = helper.getView(R.id.game_name);
        TextView gameContent = helper.getView(R.id.game_content);
        ImageView playGame = helper.getView(R.id.play_game);
        TextView free = helper.getView(R.id.free);
        LinearLayout princeLin = helper.getView(R.id.prince_lin);
        RelativeLayout free_rel = helper.getView(R.id.free_rel);
        TextView sellingPrice = helper.getView(R.id.selling_price);

        View gap_view = helper.getView(R.id.gap_view);

        if (item != null) {

            // Gap rule traced: with 6 items (even) positions 4 and 5 show gap_view; with 5 items
            // (odd) only position 4 does, and every other row hides it so a reused holder does not
            // keep a stale gap.
            int index = helper.getLayoutPosition();
            if (mData.size() % 2 == 0){
                if (index == mData.size() - 1 || index == mData.size() - 2){
                    gap_view.setVisibility(View.VISIBLE);
                }else {
                    gap_view.setVisibility(View.GONE);
                }
            }else {
                if (index == mData.size() - 1){
                    gap_view.setVisibility(View.VISIBLE);
                }else {
                    gap_view.setVisibility(View.GONE);
                }
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemRel.getLayoutParams();
            // Integer division makes this true only for positions 0 and 1, so the first two rows
            // get a 16dp top margin and the rest 24dp, e.g. position 3 gives 3/2 = 1 and gets
            // 24dp.
            if (index / 2 == 0) {
                params.topMargin = ScreenUtils.dp2px(16F);
            } else {
                params.topMargin = ScreenUtils.dp2px(24F);
            }
            int width = ScreenUtils.getScreenWidth();
            // getLayoutPosition returns -1 when the holder has no layout position yet; in that
            // case the row takes the full screen width instead of width minus 24dp.
            if (index >= 0) {
                params.width = width - ScreenUtils.dp2px(24F);
            } else {
                params.width = width;
            }

            superscriptUtil.addSign(gameNameTv, item);

            gameIv.setHostGame(item);

            GlideApp.with(mContext)
                    .load(item.gameIcon)
                    .error(R.color.default_pic_loading_color)
                    .placeholder(R.color.default_pic_loading_color)
                    .into(gameIv.getImageView());

            // Both outcomes are set explicitly because holders are reused, so a row must not keep
            // the free badge state of a previously bound item.
            if (mPackageTyep == 1) {
                if (AppUtils.isNeedAddIcon(item)) {
                    superscriptUtil.addFree(gameIv.getImageView(), ScreenUtils.dp2px(20), 0);
                } else {
                    superscriptUtil.removeAddView(gameIv.getImageView());
                }
            } else {
                if (AppUtils.isNeedAddIcon(item.gameTypes)) {
                    superscriptUtil.addFree(gameIv.getImageView(), ScreenUtils.dp2px(20), 0);
                } else {
                    superscriptUtil.removeAddView(gameIv.getImageView());
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so either makes the row show tags
            // instead of shortGameDesc.
            gameContent.setText(!TextUtils.isEmpty(item.shortGameDesc) ? item.shortGameDesc : item.tags);
            AppUtils.getPlayStatus(item);
            // Status "4" gets the list_play icon and any other value the playicon_nobody icon; the
            // play click handler applies the same "4" test.
            if (AppUtils.getPlayStatus(item).equals("4")) {
                playGame.setImageResource(R.mipmap.list_play);
            } else {
                playGame.setImageResource(R.mipmap.playicon_nobody);
            }

            //根据游戏上下架状态判断显示不显示定价区域
            if (TextUtils.equals(item.putawayStatus, "0") && mIsUpOnlineData) {
                princeLin.setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.putawayTime)) {

                } else {

                }
            } else {
                princeLin.setVisibility(View.VISIBLE);
                // No price hides the whole free_rel area and blanks the selling-price label.
                if (TextUtils.isEmpty(item.price)) {  //再根据金额的不同是否显示不同图标
                    free_rel.setVisibility(View.GONE);
                    sellingPrice.setText("");
                } else {
                    free_rel.setVisibility(View.VISIBLE);
                    free.setVisibility(View.VISIBLE);
                    free.setText(item.price);
                    // For any unit other than "3" the label comes from the source code, e.g.
                    // source "1" gives "TapTap售价" and an unknown source gives "", which blanks the
                    // label; unit "3" always blanks it.
                    if (!TextUtils.equals(item.unit, "3")) {
                        String sources = getSources(item.source);
                        if (TextUtils.isEmpty(sources)) {
                            sellingPrice.setText("");
                        } else {
                            sellingPrice.setText(sources);
                            sellingPrice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        sellingPrice.setText("");
                    }

                }
            }
            // The row's final visibility depends only on memberGameLevel: 0 hides it and any other
            // value shows it, whatever the branches above set.
            princeLin.setVisibility(View.VISIBLE);
            if (item.memberGameLevel == 0) {
                princeLin.setVisibility(View.GONE);
            }
            // The row click sends the BI event first and then opens the detail screen for this
            // item.
            itemRel.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    new SimpleBIInfo.Creator("prosdk_1", "分省SDK首页")
                            .rese8("点击 分省SDK首页-游戏名称").gameId(item.gameId).submit();
                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                    gameDetailActivity.Jump(GameClassifyForGamesAdapter.this.mContext, item);
                }
            });
            // The play status is computed again at click time from the bound item, so the play
            // only starts if the item still reports "4".
            playGame.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    new SimpleBIInfo.Creator("prosdk_2", "分省SDK首页")
                            .rese8("点击 分省SDK首页-秒玩").gameId(item.gameId).submit();
                    if (AppUtils.getPlayStatus(item).equals("4"))
                        playButton.doPlayGameClick(item);
                }
            });
        }

    }

    private void setBiInfo(boolean isPlayClicked, String gameId, GameDetail gameDetail) {
        // Package type 2 reports under the gameroot codes and 3 under the gamenew codes, with
        // classIfyName as label; any other type sends no event.
        switch (mPackageTyep) {
            case 2: //点击游戏页面的标签游戏
                if (isPlayClicked) {
                    new SimpleBIInfo.Creator("gameroot_3", "游戏页面")
                            .rese8("点击 游戏页面-" + classIfyName + "标签-play（" + gameDetail.gameName + ")")
                            .gameId(gameId).labelName(classIfyName).submit();
                } else {
                    new SimpleBIInfo.Creator("gameroot_2", "游戏页面")
                            .rese8("点击 游戏页面-" + classIfyName + "-标签-游戏图标（" + gameDetail.gameName + ")")
                            .gameId(gameId).labelName(classIfyName).submit();
                }
                break;

            case 3: //游戏尝鲜点击游戏页
                if (isPlayClicked) {
                    new SimpleBIInfo.Creator("gamenew_6", "游戏尝鲜页")
                            .gameId(gameDetail.getGameId()).labelName(classIfyName)
                            .rese8("点击 游戏尝鲜-" + classIfyName + "-游戏图标（" + gameDetail.getGameName() + ")")
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("gamenew_7", "游戏尝鲜页")
                            .gameId(gameDetail.getGameId()).labelName(classIfyName)
                            .rese8("点击 游戏尝鲜-" + classIfyName + "-play按钮（" + gameDetail.getGameName() + ")")
                            .submit();
                }
                break;
        }
    }

    private String getSources(String decryptId) {
        // A null source is mapped to "" first, because a switch on a null String throws
        // NullPointerException; it then falls to the default and returns "".
        switch (decryptId == null ? "" : decryptId) {
            case "1":
                return "TapTap售价";
            case "2":
                return "GooglePlay售价";
            case "3":
                return "AppStore售价";
            default:
                return "";
        }
    }
}
