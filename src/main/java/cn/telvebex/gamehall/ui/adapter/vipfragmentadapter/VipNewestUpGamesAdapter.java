/*
 * Binds GameDetail items into list rows through BaseQuickAdapter. convert fills each row's icon,
 * name sign, description and play-button image, shows either a planned-online block or a price
 * block, and sets two click listeners. The package type passed to the constructor picks the
 * superscript rule and the play-icon mapping, and it also picks which BI event setBiInfo submits.
 * mIsUpOnlineData and classIfyName are public and are read on every bind or click, so callers set
 * them before rows bind. Row position 0 gets fixed layout params, while the original params are
 * cached in the row's tag and restored when that view is reused at another position.
 */
package cn.telvebex.gamehall.ui.adapter.vipfragmentadapter;

import android.content.Context;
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

public class VipNewestUpGamesAdapter extends BaseQuickAdapter<GameDetail, BaseViewHolder> {
    /**
     * When true, the row at layout position 0 gets an 85dp height and a 20px top margin in place
     * of its inflated layout params.
     */
    boolean IS_HIDE_LAST_ITEM_BOTTOM_MARGIN = true;
    private PlayIntercept playButton;
    private SuperscriptUtil superscriptUtil;
    public String classIfyName = "";
    public boolean mIsUpOnlineData;
    /**
     * Selects the superscript rule, the play-icon mapping and the BI event set. setBiInfo handles
     * 0, 1 and 2 and submits nothing for any other value.
     */
    private int mPackageTyep;
    public int mRequestPortType;
    private Context mContext;
    public VipNewestUpGamesAdapter(Context context, int packageTyep) {
        super(R.layout.item_vip_fragment_newest_game_put_away, null);
        this.mPackageTyep = packageTyep;
        // Starts false, so price blocks show until a caller sets it. When true, rows whose
        // putawayStatus is "0" show the planned-time block instead.
        this.mIsUpOnlineData = false;
        this.mContext = context;
        // One PlayIntercept and one SuperscriptUtil are created here and shared by every row this
        // adapter binds.
        playButton = new PlayIntercept(mContext);
        superscriptUtil = new SuperscriptUtil(mContext);

    }

    @Override
    protected void convert(BaseViewHolder helper, GameDetail item) {
        RoundGameImageView iconIv = helper.getView(R.id.game_img);
        TextView gameNameTv = helper.getView(R.id.game_name);
        TextView gameContent = helper.getView(R.id.game_content);
        ImageView playGame = helper.getView(R.id.play_game);
        TextView isFree = helper.getView(R.id.free);
        LinearLayout Prince_lin = helper.getView(R.id.prince_lin);
        LinearLayout planOnlineLin = helper.getView(R.id.plan_online_lin);
        TextView planTime = helper.getView(R.id.plan_time);
        RelativeLayout itemRel = helper.getView(R.id.item_rel);
        RelativeLayout freeRel = helper.getView(R.id.free_rel);
        TextView sellingPrice = helper.getView(R.id.selling_price);
        if (item != null) {
            superscriptUtil.addSign(gameNameTv, item);
            GlideApp.with(mContext).load(item.gameIcon).error(R.color.default_pic_loading_color)
                    .placeholder(R.color.default_pic_loading_color).into(iconIv.getImageView());
            iconIv.setHostGame(item);
            // Type 1 passes the whole item to AppUtils.isNeedAddIcon, and other types pass
            // item.gameTypes. Either way the free sign is added at 20dp or removed, so a recycled
            // icon never keeps a stale sign.
            if (mPackageTyep == 1) {
                if (AppUtils.isNeedAddIcon(item)){
                    superscriptUtil.addFree(iconIv.getImageView(), ScreenUtils.dp2px(20),0);
                }else {
                    superscriptUtil.removeAddView(iconIv.getImageView());
                }
            }else {
                if (AppUtils.isNeedAddIcon(item.gameTypes)){
                    superscriptUtil.addFree(iconIv.getImageView(), ScreenUtils.dp2px(20),0);
                }else {
                    superscriptUtil.removeAddView(iconIv.getImageView());
                }
            }


            // Falls back to tags when shortGameDesc is null or empty.
            String desc = TextUtils.isEmpty(item.shortGameDesc) ? item.tags : item.shortGameDesc;
            gameContent.setText(desc);
            // Assigned once in each switch branch, so it stays effectively final and the play
            // listener below can capture it.
            String status;
            playGame.setVisibility(View.VISIBLE);
            // Both mappings give list_trail for "3" and list_play_gold for "2". Types 0 and 2 map
            // "1" to playicon_nobody and anything else to list_play. Other types map "4" to
            // list_play and anything else to playicon_nobody. For example, status "5" with type 1
            // shows playicon_nobody.
            switch (mPackageTyep) {
                case 0:
                case 2:
                    status = AppUtils.getPlayStatus(item);
                    if ("3".equals(status)) {
                        playGame.setImageResource(R.mipmap.list_trail);
                    } else if("2".equals(status)) {
                        playGame.setImageResource(R.mipmap.list_play_gold);
                    } else if ("1".equals(status)){
                        playGame.setImageResource(R.mipmap.playicon_nobody);
                    } else {
                        playGame.setImageResource(R.mipmap.list_play);
                    }
                    break;
                default:
                   status = AppUtils.getPlayStatus(item);
                    if ("3".equals(status)){
                        playGame.setImageResource(R.mipmap.list_trail);
                    }else if("2".equals(status)){
                        playGame.setImageResource(R.mipmap.list_play_gold);
                    }else if("4".equals(status)){
                        playGame.setImageResource(R.mipmap.list_play);
                    }else {
                        playGame.setImageResource(R.mipmap.playicon_nobody);
                    }
                    break;
            }

            // The planned-online block is used only when the adapter holds upcoming data and this
            // item's putawayStatus is "0". Its time row is hidden when putawayTime is empty.
            if (TextUtils.equals(item.putawayStatus, "0") && mIsUpOnlineData) {
                Prince_lin.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.putawayTime)){
                    planOnlineLin.setVisibility(View.VISIBLE);
                    planTime.setText(item.putawayTime);
                } else {
                    planOnlineLin.setVisibility(View.GONE);
                }

            }
            else {
                planOnlineLin.setVisibility(View.GONE);
                Prince_lin.setVisibility(View.VISIBLE);
                // An empty price hides the whole price block. Otherwise the price is shown, and a
                // store label from getSources is added unless unit is "3". An empty label clears
                // the text.
                if (TextUtils.isEmpty(item.price)){
                    freeRel.setVisibility(View.GONE);
                    sellingPrice.setText("");
                }else {
                    freeRel.setVisibility(View.VISIBLE);
                    isFree.setVisibility(View.VISIBLE);
                    isFree.setText(item.price);
                    if (!TextUtils.equals(item.unit, "3")) {
                        String priceText = getSources(item.source);
                        if (TextUtils.isEmpty(priceText)) {
                            sellingPrice.setText("");
                        } else {
                            sellingPrice.setText(priceText);
                            sellingPrice.setVisibility(View.VISIBLE);
                        }
                    }else {
                        sellingPrice.setText("");}
                }

            }

            // A row click submits the non-play BI event and then calls GameDetailActivity.Jump
            // with the item.
            itemRel.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    setBiInfo(false, item.gameId, item);
                    new GameDetailActivity().Jump(mContext, item);
                }
            });

            playGame.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    setBiInfo(true, item.gameId, item);
                    // The BI event has already been sent, even when status "1" stops the play
                    // request here.
                    if (TextUtils.equals(status,"1")){
                        return;
                    }
                    playButton.doPlayGameClick(item);
                }
            });
            // Caches the inflated params in the tag on the first bind only, so later binds can
            // restore them after the position-0 override has replaced them.
            if (itemRel.getTag() == null) {
                itemRel.setTag(itemRel.getLayoutParams());
            }
            if (IS_HIDE_LAST_ITEM_BOTTOM_MARGIN && helper.getLayoutPosition() == 0) {
                // For example, with the flag on, position 0 gets MATCH_PARENT width, dp2px(85)
                // height and topMargin 20 (raw pixels). Any other position gets the cached params
                // back.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(85));
                relativeLayoutParams.topMargin = 20;
                itemRel.setLayoutParams(relativeLayoutParams);

            } else if (itemRel.getTag() instanceof ViewGroup.LayoutParams) {
                itemRel.setLayoutParams((ViewGroup.LayoutParams) itemRel.getTag());
            }

        }
    }
    // Reports a click to BI; play tells the play button apart from the item itself
    private void setBiInfo(boolean play, String gameId, GameDetail game){
        // Types 0 and 1 send yxmember_1 for play or yxmember_0 for the row, with the module name
        // in rese1. Type 2 sends yxmember_3 or yxmember_2, with classIfyName as labelName and
        // inside rese8.
        switch (mPackageTyep){
            case 0:
                if(play){
                    new SimpleBIInfo.Creator("yxmember_1","会员中心页")
                            .rese8("点击 会员中心页-最新上架模块-play（+"+game.gameName+")")
                            .gameId(gameId)
                            .rese1("最新上架模块")
                            .submit();
                }else {
                    new SimpleBIInfo.Creator("yxmember_0","会员中心页")
                            .rese8("点击 会员中心页-最新上架模块-游戏图标（+"+game.gameName+")")
                            .gameId(gameId)
                            .rese1("最新上架模块")
                            .submit();
                }
                break;
            case 1:
                if (play){
                    new SimpleBIInfo.Creator("yxmember_1","会员中心页")
                            .rese8("点击 会员中心页-即将上架模块-play（+"+game.gameName+")")
                            .gameId(gameId)
                            .rese1("即将上架模块")
                            .submit();
                }else {
                    new SimpleBIInfo.Creator("yxmember_0","会员中心页")
                            .rese8("点击 会员中心页-即将上架模块-游戏图标（+"+game.gameName+")")
                            .gameId(gameId)
                            .rese1("即将上架模块")
                            .submit();
                }
                break;
            case 2:
                if (play){
                    new SimpleBIInfo.Creator("yxmember_3","会员中心页")
                            .rese8("点击 会员中心页-"+this.classIfyName +"标签-play（+"+game.gameName+")")
                            .gameId(gameId)
                            .labelName(this.classIfyName)
                            .submit();
                }else {
                    new SimpleBIInfo.Creator("yxmember_2","会员中心页")
                            .rese8("点击 会员中心页-"+this.classIfyName+"-标签-游戏图标（+"+game.gameName+")")
                            .gameId(gameId)
                            .labelName(this.classIfyName)
                            .submit();
                }
                break;
        }
    }
    /**
     * Affects only rows bound after the call; rows already on screen keep their params until they
     * are rebound.
     */
    public void setIsHideLastItemBottomMargin(boolean isHide) {
        IS_HIDE_LAST_ITEM_BOTTOM_MARGIN = isHide;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Empties the backing list in place, then refreshes. notifyDataSetChanged runs even when
        // the list was already empty.
        if (!mData.isEmpty()) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Maps source "1", "2" or "3" to a store price label. Null or any other value gives an empty
     * string, which convert treats as no label.
     */
    private String getSources(String source){
        if (source == null) {
            return "";
        }
        switch (source){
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
