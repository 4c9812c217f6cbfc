/*
 * Binds GameDetail items into list rows for a VIP page, with behaviour switched by the int
 * mPackageTyep (0, 1 and 2 by the analytics comments: newest listed, coming soon, member
 * exclusive). convert fills the icon, badges, description and play icon, then shows either a
 * planned listing time or a price block. It also installs two debounced click listeners that log
 * an analytics event through setBiInfo before opening the detail page or starting play. Callers
 * set the public fields mIsUpOnlineData and classIfyName before rows bind, because they decide
 * which block shows and what the events carry. clear empties the data and redraws.
 */
package cn.telvebex.gamehall.ui.adapter.vipfragmentadapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

/**
 *  即将上架游戏的Adapter
 */
public class VipCommingUpGamesAdapter extends BaseQuickAdapter<GameDetail,BaseViewHolder>{
    /**
     * Selects the free-badge rule, the play-status-to-icon mapping and the analytics event;
     * setBiInfo only handles 0, 1 and 2, so any other value logs nothing on tap.
     */
    private int mPackageTyep;
    /**
     * While true, convert gives the row at layout position 0 a zero top margin and restores the
     * saved params on other rows; callers change it through setIsHideLastItemBottomMargin.
     */
    boolean IS_HIDE_LAST_ITEM_BOTTOM_MARGIN = true;
    private PlayIntercept playButton;
    private Context mContext;
    public VipCommingUpGamesAdapter(Context context,int packageTyep) {
        super(R.layout.item_vip_fragment_comming_game_put_away,null);
        this.mPackageTyep = packageTyep;
        // Starts false, so every row shows the price block until a caller sets mIsUpOnlineData to
        // true.
        mIsUpOnlineData = false;
        this.mContext = context;
        playButton = new PlayIntercept(context);
        superscriptUtil = new SuperscriptUtil(mContext);

    }

    public int mRequestPortType;
    /**
     * 接口类型,上架还有下架
     */
    public boolean mIsUpOnlineData;

    /**
     * One instance is shared by all rows and adds or removes overlay views on recycled images, so
     * each bind must take either the add or the remove branch.
     */
    private SuperscriptUtil superscriptUtil;

    @Override
    protected void convert(BaseViewHolder helper, GameDetail item) {
        RoundGameImageView mGameImg = helper.getView(R.id.game_img);
        TextView mGameName = helper.getView(R.id.game_name);
        TextView mGameContent = helper.getView(R.id.game_content);
        ImageView mPlayGame = helper.getView(R.id.play_game);
        TextView mMemberFree = helper.getView(R.id.member_free);
        TextView mFree = helper.getView(R.id.free);
        LinearLayout mPrinceLin = helper.getView(R.id.prince_lin);
        LinearLayout mPlanOnlineLin = helper.getView(R.id.plan_online_lin);
        TextView mPlanTime = helper.getView(R.id.plan_time);
        RelativeLayout mItemRel = helper.getView(R.id.item_rel);
        RelativeLayout mFreeRel = helper.getView(R.id.free_rel);
        TextView mSellingPrice = helper.getView(R.id.selling_price);  // 售价区分来源

        // A null item skips all binding, so the row keeps whatever views it showed last.
        final GameDetail mPlanOnlieGameDetail = item;
        if (mPlanOnlieGameDetail != null) {
            superscriptUtil.addSign(mGameName,mPlanOnlieGameDetail);
            mGameImg.setHostGame(mPlanOnlieGameDetail);
            GlideApp.with(mContext).load(mPlanOnlieGameDetail.gameIcon).error(R.color.default_pic_loading_color).placeholder(R.color.default_pic_loading_color).into(mGameImg.getImageView());
            //游戏图标增加限免角标
            if (mPackageTyep == 1) {
                if (AppUtils.isNeedAddIcon(mPlanOnlieGameDetail)) {
                    superscriptUtil.addFree(mGameImg.getImageView(), ScreenUtils.dp2px(20), 0);
                } else {
                    superscriptUtil.removeAddView(mGameImg.getImageView());
                }
            } else {
                if (AppUtils.isNeedAddIcon(mPlanOnlieGameDetail.gameTypes)) {
                    superscriptUtil.addFree(mGameImg.getImageView(), ScreenUtils.dp2px(20), 0);
                } else {
                    superscriptUtil.removeAddView(mGameImg.getImageView());
                }
            }
            // 【游戏短描述】字段为空时，显示【标签】内容
            mGameContent.setText(TextUtils.isEmpty(mPlanOnlieGameDetail.shortGameDesc) ? mPlanOnlieGameDetail.tags : mPlanOnlieGameDetail.shortGameDesc);
            mPlayGame.setVisibility(View.VISIBLE);
            // playStatus is assigned once and captured by the play listener below, so its tap
            // check uses the status from this bind.
            String playStatus;
            // The two mappings differ only in the fallback: status "5" gives list_play under types
            // 0 and 2 but playicon_nobody under type 1, where only "4" gets list_play.
            if (mPackageTyep == 2 || mPackageTyep == 0) {
                playStatus = AppUtils.getPlayStatus(mPlanOnlieGameDetail);
                if ("3".equals(playStatus)) {
                    mPlayGame.setImageResource(R.mipmap.list_trail);
                } else if ("2".equals(playStatus)) {
                    mPlayGame.setImageResource(R.mipmap.list_play_gold);
                } else if ("1".equals(playStatus)) {
                    mPlayGame.setImageResource(R.mipmap.playicon_nobody);
                } else {
                    mPlayGame.setImageResource(R.mipmap.list_play);
                }
            } else {
                playStatus = AppUtils.getPlayStatus(mPlanOnlieGameDetail);
                if ("3".equals(playStatus)) {
                    mPlayGame.setImageResource(R.mipmap.list_trail);
                } else if ("2".equals(playStatus)) {
                    mPlayGame.setImageResource(R.mipmap.list_play_gold);
                } else if ("4".equals(playStatus)) {
                    mPlayGame.setImageResource(R.mipmap.list_play);
                } else {
                    mPlayGame.setImageResource(R.mipmap.playicon_nobody);
                }
            }
            // The planned-listing block needs both putawayStatus "0" and mIsUpOnlineData; if
            // putawayTime is then empty, both the price and the listing blocks are hidden.
            if (TextUtils.equals(mPlanOnlieGameDetail.putawayStatus,"0") && mIsUpOnlineData) {
                mPrinceLin.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(mPlanOnlieGameDetail.putawayTime)){
                    mPlanOnlineLin.setVisibility(View.VISIBLE);
                    mPlanTime.setText(mPlanOnlieGameDetail.putawayTime);
                } else {
                    mPlanOnlineLin.setVisibility(View.GONE);
                }
            }else{
                mPlanOnlineLin.setVisibility(View.GONE);
                mPrinceLin.setVisibility(View.VISIBLE);
                // With no price, the whole price area is hidden, including the member-free label
                // and the source name.
                if (TextUtils.isEmpty(mPlanOnlieGameDetail.price)) {
                    mFreeRel.setVisibility(View.GONE);
                    mSellingPrice.setVisibility(View.GONE);
                    mMemberFree.setVisibility(View.GONE);
                } else {
                    mMemberFree.setVisibility(View.VISIBLE);
                    mFreeRel.setVisibility(View.VISIBLE);
                    mFree.setVisibility(View.VISIBLE);
                    mFree.setText(mPlanOnlieGameDetail.price);
                    if(!TextUtils.equals(mPlanOnlieGameDetail.unit,"3")){    // unit为3时不显示售价类型名称
                        // For example, source "2" with unit other than "3" shows "GooglePlay售价",
                        // while a null or unknown source yields "" and hides the label.
                        String sources = getSources(mPlanOnlieGameDetail.source);    // 售价字段区分类型：来源类型（1-TAPTAP游戏，2-Google Play游戏，3-AppStore游戏）
                        if (TextUtils.isEmpty(sources)) {
                            mSellingPrice.setVisibility(View.GONE);  // 未知来源，不显示售价类型名称
                        } else {
                            mSellingPrice.setText(sources);
                            mSellingPrice.setVisibility(View.VISIBLE);  // 显示售价类型名称
                        }
                    }else {
                        mSellingPrice.setVisibility(View.GONE);
                    }
                    // setFlags replaces all paint flags with these two, so the strike-through is
                    // set again on each bind of a recycled view.
                    mFree.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线加去掉锯齿
                }
            }

            // Each bind installs fresh listeners that capture this item, replacing those the
            // recycled row held for an earlier item; the event is logged before navigation.
            mItemRel.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    setBiInfo(false, mPlanOnlieGameDetail.gameId,mPlanOnlieGameDetail);   // 点击游戏图标
                    new GameDetailActivity().Jump(mContext, mPlanOnlieGameDetail);
                }
            });
            mPlayGame.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    setBiInfo(true, mPlanOnlieGameDetail.gameId,mPlanOnlieGameDetail);   // 点击play标识
                    // Status "1" still logs the tap but does not start play.
                    if (TextUtils.equals(playStatus, "1"))
                        return;
                    playButton.doPlayGameClick(mPlanOnlieGameDetail);
                }
            });
            // On first reaching position 0, the view stores its original params under the tag key
            // R.id.item_rel, then gets new MATCH_PARENT by WRAP_CONTENT params, which drop any
            // other margins too. Other positions restore the stored params only if this view was
            // once at position 0.
            if (IS_HIDE_LAST_ITEM_BOTTOM_MARGIN) {
                if (helper.getLayoutPosition() == 0) {
                    if (mItemRel.getTag(R.id.item_rel) == null) {
                        mItemRel.setTag(R.id.item_rel, mItemRel.getLayoutParams());
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = 0;
                    mItemRel.setLayoutParams(layoutParams);
                } else if (mItemRel.getTag(R.id.item_rel) != null) {
                    mItemRel.setLayoutParams((ViewGroup.LayoutParams) mItemRel.getTag(R.id.item_rel));
                }
            }
        }
    }

    /**
     * Maps the page type and tap target to an event id: types 0 and 1 share yxmember_0 for the
     * icon and yxmember_1 for play and differ only in the rese1 module label, while type 2 uses
     * yxmember_2 and yxmember_3 and adds classIfyName as the label.
     */
    private void setBiInfo(boolean isPlay, String gameId, GameDetail gameDetail) {
        switch (mPackageTyep) {
            case 2:  // 会员专属页
                if (isPlay) {
                    new SimpleBIInfo
                            .Creator("yxmember_3", "会员中心页")
                            .rese8("点击 会员中心页-" + classIfyName + "标签-play（" + gameDetail.gameName + ")")
                            .gameId(gameId)
                            .labelName(classIfyName)
                            .submit();
                } else {
                    new SimpleBIInfo
                            .Creator("yxmember_2", "会员中心页")
                            .rese8("点击 会员中心页-" + classIfyName + "-标签-游戏图标（" + gameDetail.gameName + ")")
                            .gameId(gameId)
                            .labelName(classIfyName)
                            .submit();
                }
                break;
            case 0:   // 最新上架
                if (isPlay) {
                    new SimpleBIInfo
                            .Creator("yxmember_1", "会员中心页")
                            .rese8("点击 会员中心页-最新上架模块-play（" + gameDetail.gameName + ")")
                            .gameId(gameId)
                            .rese1("最新上架模块")    // 标识：  最新上架
                            .submit();
                } else {
                    new SimpleBIInfo
                            .Creator("yxmember_0", "会员中心页")
                            .rese8("点击 会员中心页-最新上架模块-游戏图标（" + gameDetail.gameName + ")")
                            .gameId(gameId)
                            .rese1("最新上架模块")    // 标识：  最新上架
                            .submit();
                }
                break;
            case 1:   // 即将上架
                if (isPlay) {
                    new SimpleBIInfo
                            .Creator("yxmember_1", "会员中心页")
                            .rese8("点击 会员中心页-即将上架模块-play（" + gameDetail.gameName + ")")
                            .gameId(gameId)
                            .rese1("即将上架模块")    // 标识：  即将上架
                            .submit();
                } else {
                    new SimpleBIInfo
                            .Creator("yxmember_0", "会员中心页")
                            .rese8("点击 会员中心页-即将上架模块-游戏图标（" + gameDetail.gameName + ")")
                            .gameId(gameId)
                            .rese1("即将上架模块")    // 标识：  即将上架
                            .submit();
                }
                break;
        }
    }
    /**
     * Rows already bound keep their layout params until they are bound again.
     */
    public void setIsHideLastItemBottomMargin(boolean isHide){
        this.IS_HIDE_LAST_ITEM_BOTTOM_MARGIN = isHide;
    }

    //来源类型（1-TAPTAP游戏，2-Google Play游戏，3-AppStore游戏）
    private String getSources(String source) {
        String price = "";
        // A switch on a null String throws NullPointerException, so null is mapped to "" first and
        // falls to the default.
        switch (source == null ? "" : source) {
            case "1":
                price = "TapTap售价";
                break;
            case "2":
                price = "GooglePlay售价";
                break;
            case "3":
                price = "AppStore售价";
                break;
            default:
                price = "";
        }
        return price;
    }

    /**
     * Used only by type 2 events, in the event text and as labelName; it stays empty unless a
     * caller sets it before rows are tapped.
     */
    public String classIfyName="";

    public void clear(){
        if (!mData.isEmpty()){
            mData.clear();
        }
        // Runs even when the list was already empty, so the view always redraws.
        notifyDataSetChanged();
    }

}
