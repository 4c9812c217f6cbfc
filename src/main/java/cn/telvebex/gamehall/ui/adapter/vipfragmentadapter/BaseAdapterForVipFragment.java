/*
 * Binds game rows for the member-area lists, covering the icon and its superscripts, name badges,
 * a description line, a play button icon chosen by play status, and either a price block or a
 * planned launch time. mPackageTyep picks the list variant (0, 1 or 2), which changes the
 * free-badge check, the play-icon mapping and the analytics event sent on clicks. A row click logs
 * an event and opens the game detail page. A play-button click logs an event and starts play
 * through the shared PlayIntercept, unless the status is "1". The public fields mIsUpOnlineData
 * and classIfyName are set by the caller and read at bind time and at click time respectively.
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
import cn.telvebex.gamehall.widget.image.RoundImageView;
import cn.telvebex.gamehall.widget.textview.KorolevMediumTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 会员专区fragment
 */
public class BaseAdapterForVipFragment extends BaseQuickAdapter<GameDetail, BaseViewHolder> {
    /**
     * Attached as label name only to the variant-2 click events, and read when the click happens.
     */
    public String classIfyName = "";
    private Context mContext;
    private int mPackageTyep;
    public int mRequestPortType;
    //时候加载过即将上架
    public boolean mIsUpOnlineData;
    /**
     * One PlayIntercept and one SuperscriptUtil are shared by every row.
     */
    private PlayIntercept playButton;
    private SuperscriptUtil superscriptUtil;

    public BaseAdapterForVipFragment(Context context, int packagetype) {
        // The list starts with no data, so rows appear only once the caller supplies games.
        super(R.layout.item_vip_fragment_put_away, null);
        mPackageTyep = packagetype;
        // Defaults to false, so games not yet put away show the price block until the caller sets
        // this flag.
        mIsUpOnlineData = false;
        this.mContext = context;
        playButton = new PlayIntercept(mContext);
        this.superscriptUtil = new SuperscriptUtil(mContext);

    }

    @Override
    protected void convert(BaseViewHolder helper, GameDetail item) {
        RoundImageView ggamePicView = helper.getView(R.id.game_img);
        TextView gameNameView = helper.getView(R.id.game_name);
        TextView gameContentView = helper.getView(R.id.game_content);
        ImageView gamePlayView = helper.getView(R.id.play_game);
        TextView freeView = helper.getView(R.id.free);
        LinearLayout princeLin = helper.getView(R.id.prince_lin);
        LinearLayout planOnlineLin = helper.getView(R.id.plan_online_lin);
        KorolevMediumTextView planTime = helper.getView(R.id.plan_time);

        RelativeLayout item_rel = helper.getView(R.id.item_rel);
        RelativeLayout free_rel = helper.getView(R.id.free_rel);
        TextView selling_price = helper.getView(R.id.selling_price);
        if (item != null) {
            // Superscript views added to a recycled icon are removed before this item's badges are
            // decided.
            superscriptUtil.removeAddView(ggamePicView);

            gameNameView.setText(item.gameName);
            // The chain starts from clearList, adds the limit and VIP tags for this item, then
            // renders them with the game name into the name view.
            superscriptUtil.clearList().addLimit(item.freeSign).addVip(item.memberGameLevel).into(gameNameView, item.gameName);
            // The same color serves as placeholder and error image.
            GlideApp.with(mContext)
                    .load(item.gameIcon)
                    .error(R.color.default_pic_loading_color)
                    .placeholder(R.color.default_pic_loading_color)
                    .into(ggamePicView);
            //按包类型决定是否添加免费角标
            if (mPackageTyep == 1) {
                // Variant 1 checks the whole item, while the other variants check only its
                // gameTypes.
                if (AppUtils.isNeedAddIcon(item)) {
                    superscriptUtil.addFree(ggamePicView, ScreenUtils.dp2px(20), 0);
                } else {
                    superscriptUtil.removeAddView(ggamePicView);
                }
            } else {
                if (AppUtils.isNeedAddIcon(item.gameTypes)) {
                    superscriptUtil.addFree(ggamePicView, ScreenUtils.dp2px(20), 0);
                } else {
                    superscriptUtil.removeAddView(ggamePicView);
                }
            }


            // Falls back to the tags when the short description is null or empty.
            gameContentView.setText(TextUtils.isEmpty(item.shortGameDesc) ? item.tags : item.shortGameDesc);
            gamePlayView.setVisibility(View.VISIBLE);
            String playStatus;
            // Variants 0 and 2 map status "1" to the no-player icon and any unlisted status to
            // list_play. Other variants map "4" to list_play and any unlisted status to the
            // no-player icon, so e.g. status "5" gives list_play in variant 0 but playicon_nobody
            // in variant 1.
            if (mPackageTyep == 2 || mPackageTyep == 0) {
                playStatus = AppUtils.getPlayStatus(item);
                if ("3".equals(playStatus)) {
                    gamePlayView.setImageResource(R.mipmap.list_trail);
                } else if ("2".equals(playStatus)) {
                    gamePlayView.setImageResource(R.mipmap.list_play_gold);
                } else if ("1".equals(playStatus)) {
                    gamePlayView.setImageResource(R.mipmap.playicon_nobody);
                } else {
                    gamePlayView.setImageResource(R.mipmap.list_play);
                }
            } else {
                playStatus = AppUtils.getPlayStatus(item);
                if ("3".equals(playStatus)) {
                    gamePlayView.setImageResource(R.mipmap.list_trail);
                } else if ("2".equals(playStatus)) {
                    gamePlayView.setImageResource(R.mipmap.list_play_gold);
                } else if ("4".equals(playStatus)) {
                    gamePlayView.setImageResource(R.mipmap.list_play);
                } else {
                    gamePlayView.setImageResource(R.mipmap.playicon_nobody);
                }
            }

            // Status "0" combined with mIsUpOnlineData replaces the price block with the launch
            // time, and when that time is empty both blocks are hidden.
            if (TextUtils.equals(item.putawayStatus, "0")) {
                if (mIsUpOnlineData) {
                    princeLin.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.putawayTime)) {
                        planOnlineLin.setVisibility(View.VISIBLE);
                        planTime.setText(item.putawayTime);
                    } else {
                        planOnlineLin.setVisibility(View.GONE);
                    }
                } else {
                    planOnlineLin.setVisibility(View.GONE);
                    princeLin.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the store-price label's space in the
                    // layout.
                    if (TextUtils.isEmpty(item.price)) {
                        free_rel.setVisibility(View.GONE);
                        selling_price.setVisibility(View.INVISIBLE);
                    } else {
                        free_rel.setVisibility(View.VISIBLE);
                        freeView.setVisibility(View.VISIBLE);
                        freeView.setText(item.price);
                        // Unit "3" never shows a store label, and any other unit shows one only
                        // when getSources knows the source code.
                        if (!TextUtils.equals(item.unit, "3")) {
                            String mSource = getSources(item.source);
                            if (TextUtils.isEmpty(mSource)) {
                                selling_price.setVisibility(View.INVISIBLE);
                            } else {
                                selling_price.setText(mSource);
                                selling_price.setVisibility(View.VISIBLE);
                            }
                        } else {
                            selling_price.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                // Every other status, null included, takes the same price logic as the branch
                // above.
                planOnlineLin.setVisibility(View.GONE);
                princeLin.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.price)) {
                    free_rel.setVisibility(View.GONE);
                    selling_price.setVisibility(View.INVISIBLE);
                } else {
                    free_rel.setVisibility(View.VISIBLE);
                    freeView.setVisibility(View.VISIBLE);
                    freeView.setText(item.price);
                    if (!TextUtils.equals(item.unit, "3")) {
                        String mSource = getSources(item.source);
                        if (TextUtils.isEmpty(mSource)) {
                            selling_price.setVisibility(View.INVISIBLE);
                        } else {
                            selling_price.setText(mSource);
                            selling_price.setVisibility(View.VISIBLE);
                        }
                    } else {
                        selling_price.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The local copy lets the click listener below capture the status chosen for this
            // bind.
            String finalPlayStatus = playStatus;
            item_rel.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    // The event is logged before navigating to the detail page.
                    setBiInfo(false, item.gameId);
                    new GameDetailActivity().Jump(BaseAdapterForVipFragment.this.mContext, item);
                }
            });
            gamePlayView.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    // The event is logged before the status check, so a click on a status "1" game
                    // is counted even though nothing is launched.
                    setBiInfo(true, item.gameId);
                    if (TextUtils.equals(finalPlayStatus, "1")) {
                        return;
                    }
                    playButton.doPlayGameClick(item);
                }
            });
        }
    }


    /**
     * Maps a store code to its label. Unknown codes give "", which callers treat as hiding the
     * label. A null source also gives "".
     */
    private String getSources(String source) {
        // Switching on a null String would throw, hence the mapping of null to "".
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


    private void setBiInfo(boolean isPlayClicke, String id) {
        // The variant picks the pair of event ids, and only variant 2 adds classIfyName. Any other
        // value logs nothing.
        switch (mPackageTyep) {
            case 0:
                if (isPlayClicke) {
                    new SimpleBIInfo.Creator("memberarea_11", "会员专区").rese8("点击 会员专区-最新上架-play按钮（xxx游戏）").gameId(id).submit();
                } else {
                    new SimpleBIInfo.Creator("memberarea_10", "会员专区").rese8("点击 会员专区-最新上架-游戏图标（xxx游戏）").gameId(id).submit();
                }
                break;
            case 1:
                if (isPlayClicke) {
                    new SimpleBIInfo.Creator("memberarea_17", "会员专区").rese8("点击 会员专区-即将上架-试玩按钮（xxx游戏）").gameId(id).submit();
                } else {
                    new SimpleBIInfo.Creator("memberarea_16", "会员专区").rese8("点击 会员专区-即将上架-游戏图标（xxx游戏）").gameId(id).submit();
                }
                break;
            case 2:
                if (isPlayClicke) {
                    new SimpleBIInfo.Creator("memberarea_20", "会员专区").rese8("点击 会员专区-xxx标签-play按钮（xxx游戏）").gameId(id).labelName(classIfyName).submit();
                } else {
                    new SimpleBIInfo.Creator("memberarea_19", "会员专区").rese8("点击 会员专区-xxx标签-游戏图标（xxx游戏）").gameId(id).labelName(classIfyName).submit();
                }
                break;
            default:
                break;
        }
    }
}
