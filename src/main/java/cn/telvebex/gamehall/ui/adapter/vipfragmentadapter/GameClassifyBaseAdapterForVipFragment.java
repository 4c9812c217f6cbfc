/*
 * Binds each GameDetail in the adapter's list into a fixed-size VIP page card. Each card shows an
 * icon with corner marks, a description, a play button whose icon follows the play status, and an
 * optional price with a platform label. The package type given to the constructor decides which
 * badge test, which play-icon mapping and which analytics event each row uses, so one adapter
 * serves several sections. convert runs for every bound row and reads the list size to place a
 * trailing gap. It attaches two click listeners that both report through setBiInfo before they
 * open the detail screen or start play. Callers set classIfyName and mIsUpOnlineData before
 * binding; they change the tag-section event text and whether prices show.
 */
package cn.telvebex.gamehall.ui.adapter.vipfragmentadapter;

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

public class GameClassifyBaseAdapterForVipFragment extends BaseQuickAdapter<GameDetail, BaseViewHolder> {
    /**
     * Label put into the event text and labelName of tag-section clicks (package type 2); it stays
     * empty until a caller assigns it.
     */
    public String classIfyName = "";
    public int mRequestPortType;
    /**
     * When true, rows whose putawayStatus is "0" hide the whole price area; the constructor sets
     * it false, so prices show unless a caller turns it on.
     */
    public boolean mIsUpOnlineData;
    int SPAN_POSITION;
    /**
     * Section selector fixed at construction; with any value other than 0, 1 or 2, rows still bind
     * but setBiInfo sends no event.
     */
    private int mPackageTyep; //包类型
    /**
     * One instance shared by all rows; it starts play for a tapped game unless that row's status
     * is "1".
     */
    private PlayIntercept playButton;
    /**
     * One helper reused across recycled rows to add or remove the name sign and the free badge.
     */
    private SuperscriptUtil superscriptUtil;
    private Context mContext;

    public void setSpan(int position) {
        this.SPAN_POSITION = position;
    }

    public GameClassifyBaseAdapterForVipFragment(Context context, int mPackageTyep) {
        //0  为最新上架，1、将要上架 2、游戏标签下
        super(R.layout.item_vip_fragment_game_classify_put_away, null);
        this.mPackageTyep = mPackageTyep;
        this.mIsUpOnlineData = false;
        this.mContext = context;
        playButton = new PlayIntercept(mContext);
        superscriptUtil = new SuperscriptUtil(mContext);
    }


    /**
     * Runs for each bound row; because holders are recycled, the gap, the badge and the price area
     * are each set on both paths so a previous game's state is overwritten.
     */
    @Override
    protected void convert(BaseViewHolder holder, GameDetail gameDetail) {

        RelativeLayout mItem_rel = holder.getView(R.id.item_rel);
        RoundGameImageView mGame_img = holder.getView(R.id.game_img);//游戏icon
        TextView mGame_name = holder.getView(R.id.game_name);//游戏名称
        TextView mGame_content = holder.getView(R.id.game_content); //游戏简介
        ImageView mPlay_game = holder.getView(R.id.play_game); //游玩
        TextView mFree = holder.getView(R.id.free);//免费
        LinearLayout mPrince_lin = holder.getView(R.id.prince_lin);//免费线性布局
        RelativeLayout mFree_rel = holder.getView(R.id.free_rel);//免费父类布局
        TextView mSelling_price = holder.getView(R.id.selling_price);//多平台售价
        View mGap_view = holder.getView(R.id.gap_view);

        // A null item leaves the recycled row's views exactly as the last bind left them.
        if (gameDetail != null) {
            int position = holder.getLayoutPosition();

            // Treats items as pairs for the trailing gap: with 6 items, positions 4 and 5 both get
            // it; with 5 items, only position 4 does.
            if (mData.size() % 2 == 0) {
                if (position == mData.size() - 1 || position == mData.size() - 2) {
                    mGap_view.setVisibility(View.VISIBLE);
                } else {
                    mGap_view.setVisibility(View.GONE);
                }
            } else {
                if (position == mData.size() - 1) {
                    mGap_view.setVisibility(View.VISIBLE);
                } else {
                    mGap_view.setVisibility(View.GONE);
                }
            }

            // Every row is 90dp tall with a 20dp bottom margin, and any bound position gets screen
            // width minus 24dp; for example, a 1080px screen at density 3 gives 1080 - 72 =
            // 1008px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(90));
            params.bottomMargin = ScreenUtils.dp2px(20);
            int Screenwidth = ScreenUtils.getScreenWidth();
            if (position >= 0) {
                params.width = Screenwidth - ScreenUtils.dp2px(24);
            } else {
                params.width = Screenwidth;
            }
            mItem_rel.setLayoutParams(params);

            //加号放在头部
            superscriptUtil.addSign(mGame_name, gameDetail);
            // Sets the host game on the wrapper before the icon loads into its inner image view,
            // which also receives the badge below.
            mGame_img.setHostGame(gameDetail);
            // Loading, failure and empty results all show the same default color.
            GlideApp.with(mContext).load(gameDetail.gameIcon)
                    .error(R.color.default_pic_loading_color)
                    .placeholder(R.color.default_pic_loading_color).into(mGame_img.getImageView());

            //游戏免费角标
            if (mPackageTyep == 1) {
                // Package type 1 tests the whole GameDetail, while the others test only gameTypes;
                // either way a 20dp free badge is added, or any badge left from an earlier bind is
                // removed.
                if (AppUtils.isNeedAddIcon(gameDetail)) {
                    superscriptUtil.addFree(mGame_img.getImageView(), ScreenUtils.dp2px(20), 0);
                } else {
                    superscriptUtil.removeAddView(mGame_img.getImageView());
                }
            } else {
                if (AppUtils.isNeedAddIcon(gameDetail.gameTypes)) {
                    superscriptUtil.addFree(mGame_img.getImageView(), ScreenUtils.dp2px(20), 0);
                } else {
                    superscriptUtil.removeAddView(mGame_img.getImageView());
                }
            }

            // Falls back to tags when shortGameDesc is null or empty.
            mGame_content.setText(TextUtils.isEmpty(gameDetail.shortGameDesc) ?
                    gameDetail.tags : gameDetail.shortGameDesc);
            // Forced visible on every bind, so a recycled row never keeps a hidden play button.
            mPlay_game.setVisibility(View.VISIBLE);

            //游玩
            String status;
            // Types 0 and 2 show the play icon for any unmatched status and treat "1" as delisted;
            // other types show the play icon only for "4" and treat every other unmatched status,
            // "1" included, as delisted.
            if (mPackageTyep == 2 || mPackageTyep == 0) {
                status = AppUtils.getPlayStatus(gameDetail);
                if ("3".equals(status)) {
                    mPlay_game.setImageResource(R.mipmap.list_trail);
                } else if ("2".equals(status)) {
                    mPlay_game.setImageResource(R.mipmap.list_play_gold);
                } else if ("1".equals(status)) {
                    //已下架
                    mPlay_game.setImageResource(R.mipmap.playicon_nobody);
                } else {
                    mPlay_game.setImageResource(R.mipmap.list_play);
                }
            } else {
                status = AppUtils.getPlayStatus(gameDetail);
                if ("3".equals(status)) {
                    mPlay_game.setImageResource(R.mipmap.list_trail);
                } else if ("2".equals(status)) {
                    mPlay_game.setImageResource(R.mipmap.list_play_gold);
                } else if ("4".equals(status)) {
                    //可玩
                    mPlay_game.setImageResource(R.mipmap.list_play);
                } else {
                    //已下架
                    mPlay_game.setImageResource(R.mipmap.playicon_nobody);
                }
            }
            //未上架的上线数据不显示价格
            if (TextUtils.equals(gameDetail.putawayStatus, "0") && mIsUpOnlineData) {
                // Hides prices only when both conditions hold; a "0" putaway status with
                // mIsUpOnlineData false still shows prices.
                mPrince_lin.setVisibility(View.GONE);
                TextUtils.isEmpty(gameDetail.putawayTime);
            } else {
                mPrince_lin.setVisibility(View.VISIBLE);
                // An empty price hides the free box and clears the label; otherwise the price
                // shows, and the platform label is filled only when unit is not "3" and source
                // maps to a known platform.
                if (TextUtils.isEmpty(gameDetail.price)) {
                    mFree_rel.setVisibility(View.GONE);
                    mSelling_price.setText("");
                } else {
                    mFree_rel.setVisibility(View.VISIBLE);
                    mFree.setVisibility(View.VISIBLE);
                    mFree.setText(gameDetail.price);
                    if (!TextUtils.equals(gameDetail.unit, "3")) {
                        String sources = getSources(gameDetail.source);
                        if (TextUtils.isEmpty(sources)) {
                            mSelling_price.setText("");
                        } else {
                            mSelling_price.setText(sources);
                            // The label is only ever made visible here; in the other cases it is
                            // cleared with empty text rather than hidden.
                            mSelling_price.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mSelling_price.setText("");
                    }
                }
            }

            //item条目
            mItem_rel.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                // Row tap: logs a non-play click for this section, then opens the game's detail
                // screen through Jump with the bound item.
                @Override
                public void onNoDoubleClick(View view) {
                    setBiInfo(false, gameDetail.gameId, gameDetail);
                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                    gameDetailActivity.Jump(mContext, gameDetail);
                }
            });
            //游玩
            mPlay_game.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View view) {
                    // The event is logged before the status check, so a tap on a status "1" row
                    // still sends an event but starts no play.
                    setBiInfo(true, gameDetail.gameId, gameDetail);
                    if (TextUtils.equals(status, "1")) {
                        return;
                    }
                    playButton.doPlayGameClick(gameDetail);
                }
            });
        }
    }

    /**
     * Sends one event per click, chosen by package type and by play versus row tap. Sections 0 and
     * 1 use yxmember_1 for play and yxmember_0 for row taps, with rese1 naming the section.
     * Section 2 uses yxmember_3 and yxmember_2, with labelName taken from classIfyName.
     */
    private void setBiInfo(boolean isPlayClick, String gameId, GameDetail detail) {
        switch (mPackageTyep) {
            case 0:
                if (isPlayClick) {
                    new SimpleBIInfo.Creator("yxmember_1", "游戏会员页")
                            .rese8("点击 游戏会员页-最新上架模块-play（" + detail.gameName + ")")
                            .gameId(gameId)
                            .rese1("最新上架模块")
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("yxmember_0", "游戏会员页")
                            .rese8("点击 游戏会员页-最新上架模块-游戏图标（" + detail.gameName + ")")
                            .gameId(gameId)
                            .rese1("最新上架模块")
                            .submit();
                }
                break;
            case 1:
                //即将上架
                if (isPlayClick) {
                    new SimpleBIInfo.Creator("yxmember_1", "游戏会员页")
                            .rese8("点击 游戏会员页-即将上架模块-play（" + detail.gameName + ")")
                            .gameId(gameId)
                            .rese1("即将上架模块")
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("yxmember_0", "游戏会员页")
                            .rese8("点击 游戏会员页-即将上架模块-游戏图标（" + detail.gameName + ")")
                            .gameId(gameId)
                            .rese1("即将上架模块")
                            .submit();
                }
                break;
            // The tag-section text is built from classIfyName, so an unset name yields text with
            // an empty label.
            case 2:
                if (isPlayClick) {
                    new SimpleBIInfo.Creator("yxmember_3", "游戏会员页")
                            .rese8("点击 游戏会员页-" + classIfyName + "标签-play（" + detail.gameName + ")")
                            .gameId(gameId)
                            .labelName(classIfyName)
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("yxmember_2", "游戏会员页")
                            .rese8("点击 游戏会员页-" + classIfyName + "-标签-游戏图标（" + detail.gameName + ")")
                            .gameId(gameId)
                            .labelName(classIfyName)
                            .submit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 多平台售价
     */
    private String getSources(String source) {
        // Maps a source code to a price-platform label, returning "" for unknown codes or null.
        switch (source == null ? "" : source) {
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
