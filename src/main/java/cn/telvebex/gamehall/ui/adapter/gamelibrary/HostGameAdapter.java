/*
 * Binds HostGameBean entries of two view types, 0 and 1, each with its own layout, and for each
 * one reads the wrapped GameDetail and skips binding when it is null. Type 0 rows get horizontal
 * margins by position, a free badge and a play icon. Type 1 rows add an English name and a
 * description and get no badge or margin handling. The play icon is chosen from the play status,
 * and its mapping of unknown codes depends on mPackageTyep. Clicks on the icon or the play button
 * send BI events whose page comes from the value passed to setPage, then open game detail or start
 * play.
 */
package cn.telvebex.gamehall.ui.adapter.gamelibrary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.HostGameBean;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;
import cn.telvebex.gamehall.widget.textview.KorolevMediumTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HostGameAdapter extends BaseMultiItemQuickAdapter<HostGameBean, BaseViewHolder> {
    private Context mContext;
    public String classIfyName = "";
    private int mPackageTyep;
    public boolean mIsUpOnlineData;
    private PlayIntercept playButton;
    private SuperscriptUtil superscriptUtil;
    // 来源：1 游戏页面，2 会员中心页
    private int page;


    /**
     * The list goes straight to the multi-item base adapter, which picks layout 0 or 1 from each
     * bean's item type, so every bean must report one of these two types.
     */
    public HostGameAdapter(Context context, int packageTyep, List<HostGameBean> ditail) {
        super(ditail);
        addItemType(0, R.layout.item_game_attach_fragment_host_put_away);
        addItemType(1, R.layout.item_game_developer_console);
        mPackageTyep = packageTyep;
        mIsUpOnlineData = false;
        mContext = context;
        playButton = new PlayIntercept(mContext);
        superscriptUtil = new SuperscriptUtil(mContext);
    }


    @Override
    protected void convert(BaseViewHolder helper, HostGameBean item) {
        GameDetail gameDetail = item.getGameDetail();
        // Type 0 binding; views are looked up before the null check, but nothing is written to
        // them when gameDetail is null.
        if (helper.getItemViewType() == 0) {
            RelativeLayout parent = helper.getView(R.id.container);
            RoundGameImageView gameIv = helper.getView(R.id.game_img);
            TextView gameNameTv = helper.getView(R.id.game_name);
            ImageView play_game = helper.getView(R.id.play_game);
            if (gameDetail != null) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                // Every row gets a 12dp left margin and its right margin is reset to 0 so a reused
                // holder loses any earlier end margin; only the last position also gets 12dp on
                // the right, e.g. with 5 items only position 4 has both.
                params.leftMargin = ScreenUtils.dp2px(12F);
                params.rightMargin = 0;
                if (helper.getLayoutPosition() == mData.size() - 1) {
                    params.rightMargin = ScreenUtils.dp2px(12F);
                }

                // The margins are applied back to the view here so they take effect.
                parent.setLayoutParams(params);

                superscriptUtil.addSign(gameNameTv, gameDetail);

                gameIv.setHostGame(gameDetail);

                GlideApp.with(mContext).load(gameDetail.gameIcon).error(R.color.default_pic_loading_color).placeholder(R.color.default_pic_loading_color).into(gameIv.getImageView());
                // Type 1 means the free badge test runs on the whole detail and other types test
                // only gameTypes; both outcomes are set because holders are reused.
                if (mPackageTyep == 1) {
                    if (AppUtils.isNeedAddIcon(gameDetail)) {
                        superscriptUtil.addFree(gameIv.getImageView(), ScreenUtils.dp2px(20), 0);
                    } else {
                        superscriptUtil.removeAddView(gameIv.getImageView());
                    }
                } else {
                    if (AppUtils.isNeedAddIcon(gameDetail.gameTypes)) {
                        superscriptUtil.addFree(gameIv.getImageView(), ScreenUtils.dp2px(20), 0);
                    } else {
                        superscriptUtil.removeAddView(gameIv.getImageView());
                    }
                }

                String playStatus;
                // The two branches differ only for unknown codes: with package type 0 or 2 any
                // code other than "3", "2" and "1" shows list_play, while other package types show
                // playicon_nobody for anything but "3", "2" and "4", e.g. status "5" gives
                // list_play in the first branch and playicon_nobody in the second.
                if (mPackageTyep == 2 || mPackageTyep == 0) {
                    playStatus = AppUtils.getPlayStatus(gameDetail);
                    if ("3".equals(playStatus)) { //试玩
                        play_game.setImageResource(R.mipmap.list_trail);
                    } else if ("2".equals(playStatus)) {//金币
                        play_game.setImageResource(R.mipmap.list_play_gold);
                    } else if ("1".equals(playStatus)) {//没有
                        play_game.setImageResource(R.mipmap.playicon_nobody);
                    } else {//秒玩
                        play_game.setImageResource(R.mipmap.list_play);
                    }
                } else {
                    playStatus = AppUtils.getPlayStatus(gameDetail);
                    if ("3".equals(playStatus)) { //试玩
                        play_game.setImageResource(R.mipmap.list_trail);
                    } else if ("2".equals(playStatus)) {//金币
                        play_game.setImageResource(R.mipmap.list_play_gold);
                    } else if ("4".equals(playStatus)) {//秒玩
                        play_game.setImageResource(R.mipmap.list_play);
                    } else {//没有
                        play_game.setImageResource(R.mipmap.playicon_nobody);
                    }
                }

                // An icon tap logs the event for the current page value and then opens game
                // detail.
                gameIv.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        setBiInfo(false, gameDetail.gameId, gameDetail, page);
                        GameDetailActivity gameDetailActivity = new GameDetailActivity();
                        gameDetailActivity.Jump(HostGameAdapter.this.mContext, gameDetail);

                    }
                });
                String finalPlayStatus = playStatus;
                // The play tap always logs the event, then starts play for every status except
                // "1", using the status captured when the row was bound.
                play_game.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        setBiInfo(true, gameDetail.gameId, gameDetail, page);
                        if (TextUtils.equals(finalPlayStatus, "1")) {
                            //没有
                        } else {
                            playButton.doPlayGameClick(gameDetail);
                        }
                    }
                });
            }
        } else if (helper.getItemViewType() == 1) {
            // Type 1 binding sets no margins and no free badge, unlike type 0.
            if (gameDetail != null) {
                RelativeLayout parent = helper.getView(R.id.develop_item_game_layout);
                RoundGameImageView gameIv = helper.getView(R.id.develop_item_game_gameicon);
                TextView gameNameTv = helper.getView(R.id.develop_item_game_gamename);
                KorolevMediumTextView mGameNameEu = helper.getView(R.id.develop_item_game_gamename_eu);
                TextView mGameDesc = helper.getView(R.id.develop_item_game_gamelabel);
                ImageView play_game = helper.getView(R.id.develop_item_game_playicon);

                // The English name is set on every bind, so a null value replaces the text left
                // from a reused row.
                mGameNameEu.setText(gameDetail.englishName);
                // 游戏描述：显示游戏简短描述，字段shortGameDesc，如果为空，按照tags显示，没有就不显示
                if (gameDetail.shortGameDesc == null || gameDetail.shortGameDesc.isEmpty()) {
                    if (gameDetail.tags != null && !gameDetail.tags.isEmpty()) {
                        mGameDesc.setText(gameDetail.tags);
                    } else {
                        // Setting "" explicitly clears description text left from a previously
                        // bound item.
                        mGameDesc.setText("");
                    }
                } else {
                    mGameDesc.setText(gameDetail.shortGameDesc);
                }

                superscriptUtil.addSign(gameNameTv, gameDetail);
                gameIv.setHostGame(gameDetail);

                GlideApp.with(mContext).load(gameDetail.gameIcon).error(R.color.default_pic_loading_color).placeholder(R.color.default_pic_loading_color).into(gameIv.getImageView());

                String playStatus;
                // Same status-to-icon mapping as type 0, so unknown codes depend on mPackageTyep
                // in the same way.
                if (mPackageTyep == 2 || mPackageTyep == 0) {
                    playStatus = AppUtils.getPlayStatus(gameDetail);
                    if ("3".equals(playStatus)) { //试玩
                        play_game.setImageResource(R.mipmap.list_trail);
                    } else if ("2".equals(playStatus)) {//金币
                        play_game.setImageResource(R.mipmap.list_play_gold);
                    } else if ("1".equals(playStatus)) {//没有
                        play_game.setImageResource(R.mipmap.playicon_nobody);
                    } else {//秒玩
                        play_game.setImageResource(R.mipmap.list_play);
                    }
                } else {
                    playStatus = AppUtils.getPlayStatus(gameDetail);
                    if ("3".equals(playStatus)) { //试玩
                        play_game.setImageResource(R.mipmap.list_trail);
                    } else if ("2".equals(playStatus)) {//金币
                        play_game.setImageResource(R.mipmap.list_play_gold);
                    } else if ("4".equals(playStatus)) {//秒玩
                        play_game.setImageResource(R.mipmap.list_play);
                    } else {//没有
                        play_game.setImageResource(R.mipmap.playicon_nobody);
                    }
                }

                gameIv.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        setBiInfo(false, gameDetail.gameId, gameDetail, page);
                        GameDetailActivity gameDetailActivity = new GameDetailActivity();
                        gameDetailActivity.Jump(HostGameAdapter.this.mContext, gameDetail);

                    }
                });
                String finalPlayStatus1 = playStatus;
                // Same play rule as type 0: every status except the "1" captured at bind time
                // triggers play after the BI event.
                play_game.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        setBiInfo(true, gameDetail.gameId, gameDetail, page);
                        if (TextUtils.equals(finalPlayStatus1, "1")) {
                            //无点击事件
                        } else {
                            playButton.doPlayGameClick(gameDetail);
                        }
                    }
                });
            }
        }


    }

    /**
     * page starts at 0, so until this is called with 1 or 2, clicks still navigate or play but
     * send no BI event.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 大数据
     *
     * @param isPlayClick
     * @param gameId
     * @param gameDetail
     */
    private void setBiInfo(boolean isPlayClick, String gameId, GameDetail gameDetail, int page) {
        // Both pages send gameroot_3 for play and gameroot_2 for icon taps with the label
        // "主机游戏模块", differing only in page name; any page other than 1 or 2 sends nothing.
        if (page == 1) {
            if (isPlayClick) {
                new SimpleBIInfo.Creator("gameroot_3", "游戏页面")
                        .rese8("点击 游戏页面-主机游戏-play（" + gameDetail.gameName + ")")
                        .gameId(gameId).labelName("主机游戏模块").submit();
            } else {
                new SimpleBIInfo.Creator("gameroot_2", "游戏页面")
                        .rese8("点击 游戏页面-主机游戏-游戏图标（" + gameDetail.gameName + ")")
                        .gameId(gameId).labelName("主机游戏模块").submit();
            }
        } else if (page == 2) {
            if (isPlayClick) {
                new SimpleBIInfo.Creator("gameroot_3", "会员中心页")
                        .rese8("点击 会员中心页-主机游戏-play（" + gameDetail.gameName + ")")
                        .gameId(gameId).labelName("主机游戏模块").submit();
            } else {
                new SimpleBIInfo.Creator("gameroot_2", "会员中心页")
                        .rese8("点击 会员中心页-主机游戏-游戏图标（" + gameDetail.gameName + ")")
                        .gameId(gameId).labelName("主机游戏模块").submit();
            }
        }

    }

    private String getSources(String decryptId) {
        // The source must not be null here, since a switch on a null String throws
        // NullPointerException; "1" to "3" map to store price labels and anything else to "".
        switch (decryptId) {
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
