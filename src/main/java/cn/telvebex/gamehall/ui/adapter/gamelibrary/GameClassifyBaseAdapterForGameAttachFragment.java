/*
 * Binds GameDetail rows for a game list built on BaseQuickAdapter, starting with no data list.
 * Each convert call sizes the row from SPAN_POSITION, sets the name, icon and description, chooses
 * a play icon from the game's play status and the package type, and fills a price block. The price
 * block depends on the public flag mIsUpOnlineData. Each bind also installs two click handlers:
 * the row submits an analytics record and opens the detail page, and the play icon submits another
 * record and starts play through PlayIntercept unless the status is "1". The package type is fixed
 * at construction, while setSpan and mIsUpOnlineData can change later and affect only rows bound
 * after the change.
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

public class GameClassifyBaseAdapterForGameAttachFragment extends BaseQuickAdapter<GameDetail, BaseViewHolder> {


    public String classIfyName = "";


    /**
     * Created once in the constructor and used on every bind to decorate the game name.
     */
    private SuperscriptUtil superscriptUtil;


    private Context mContext;

    /**
     * Created once from the context and used by the play icon's click handler to start a game.
     */
    private PlayIntercept playButton;

    /**
     * A value of 0 or 2 selects the first play-icon mapping in convert; any other value selects
     * the second.
     */
    private int mPackageTyep;

    /**
     * Starts false; when true, games whose putawayStatus is "0" have their price block hidden.
     */
    public boolean mIsUpOnlineData;

    /**
     * 此位置之前的条目宽度减去两侧边距
     */
    int SPAN_POSITION;

    public int mRequestPortType;

    /**
     * 设置横跨的行位置
     *
     * @param position
     */
    public void setSpan(int position) {
        // convert compares each row's layout position with this value, so the new span applies
        // only to rows bound after the call. The default of 0 makes every row full width.
        SPAN_POSITION = position;
    }

    public GameClassifyBaseAdapterForGameAttachFragment(Context mContext, int packageTyep) {
        // No initial data list is passed; rows come from data supplied to the adapter later.
        super(R.layout.item_vip_fragment_game_classify_put_away, null);
        this.mPackageTyep = packageTyep;
        mIsUpOnlineData = false;
        this.mContext = mContext;
        playButton = new PlayIntercept(this.mContext);
        superscriptUtil = new SuperscriptUtil(this.mContext);

    }

    @Override
    protected void convert(BaseViewHolder helper, final GameDetail bean) {
        RelativeLayout itemRel = helper.getView(R.id.item_rel);
        RoundGameImageView gameImg = helper.getView(R.id.game_img);

        TextView gameName = helper.getView(R.id.game_name);
        TextView gameContent = helper.getView(R.id.game_content);
        ImageView playIcon = helper.getView(R.id.play_game);

        TextView free = helper.getView(R.id.free);
        LinearLayout princeLin = helper.getView(R.id.prince_lin);
        RelativeLayout freeRel = helper.getView(R.id.free_rel);
        TextView sellingPrice = helper.getView(R.id.selling_price);
        if (bean != null) {

            int position = helper.getLayoutPosition();
            // A new params object is built on each bind, so width, the 90dp height and the 20dp
            // top margin are all reset for recycled views. For example, on a 1080px screen where
            // dp2px(24) is 72, rows below SPAN_POSITION get 1008px and the rest get 1080px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(90));
            layoutParams.topMargin = ScreenUtils.dp2px(20);
            int screenWidth = ScreenUtils.getScreenWidth();
            if (position < SPAN_POSITION) {
                layoutParams.width = screenWidth - ScreenUtils.dp2px(24);
            } else {
                layoutParams.width = screenWidth;
            }
            itemRel.setLayoutParams(layoutParams);


            superscriptUtil.addSign(gameName, bean);

            gameImg.setHostGame(bean);
            GlideApp.with(mContext)
                    .load(bean.gameIcon)
                    .error(R.color.default_pic_loading_color)
                    .placeholder(R.color.default_pic_loading_color)
                    .into(gameImg.getImageView());

            String gamePlayStatus;
            // Falls back to tags when shortGameDesc is null or empty.
            gameContent.setText(TextUtils.isEmpty(bean.shortGameDesc) ? bean.tags : bean.shortGameDesc);
            playIcon.setVisibility(View.VISIBLE);
            // The two mappings agree on "3" and "2". For package types 0 and 2, "1" gives
            // playicon_nobody and any other status gives list_play. For other types, "4" gives
            // list_play and any other status, "1" included, gives playicon_nobody.
            if (mPackageTyep == 2 || mPackageTyep == 0) {
                gamePlayStatus = AppUtils.getPlayStatus(bean);
                if ("3".equals(gamePlayStatus)) {
                    playIcon.setImageResource(R.mipmap.list_trail);
                } else if ("2".equals(gamePlayStatus)) {
                    playIcon.setImageResource(R.mipmap.list_play_gold);
                } else if ("1".equals(gamePlayStatus)) {
                    playIcon.setImageResource(R.mipmap.playicon_nobody);
                } else {
                    playIcon.setImageResource(R.mipmap.list_play);
                }
            }
            else {
                gamePlayStatus = AppUtils.getPlayStatus(bean);
                if ("3".equals(gamePlayStatus)) {
                    playIcon.setImageResource(R.mipmap.list_trail);
                } else if ("2".equals(gamePlayStatus)) {
                    playIcon.setImageResource(R.mipmap.list_play_gold);
                } else if ("4".equals(gamePlayStatus)) {
                    playIcon.setImageResource(R.mipmap.list_play);
                } else {
                    playIcon.setImageResource(R.mipmap.playicon_nobody);
                }
            }
            // The top-margin changes below are made on the name view's current params object, and
            // every branch sets the margin so recycled rows do not keep an old value.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) gameName.getLayoutParams();
            // Both conditions must hold; with mIsUpOnlineData false, a game with status "0" still
            // shows its price.
            if (TextUtils.equals(bean.putawayStatus, "0") && mIsUpOnlineData) {
                princeLin.setVisibility(View.GONE);
                layoutParams1.topMargin = ScreenUtils.dp2px(14);
            } else {
                princeLin.setVisibility(View.VISIBLE);
                String price = bean.price;
                // With no price, the free block is hidden, the source label is cleared and the
                // name gets the same 14dp margin as the hidden case.
                if (TextUtils.isEmpty(price)) {
                    layoutParams1.topMargin = ScreenUtils.dp2px(14);
                    freeRel.setVisibility(View.GONE);
                    sellingPrice.setText("");
                } else {
                    layoutParams1.topMargin = 0;
                    freeRel.setVisibility(View.VISIBLE);
                    free.setVisibility(View.VISIBLE);
                    free.setText(bean.price);
                    // When unit is "3", the source label is cleared. Otherwise, getSources maps
                    // the source to a label, and a null source is turned into "" before the switch
                    // is reached.
                    if (!TextUtils.equals(bean.unit, "3")) {
                        String sources = bean.source == null ? "" : getSources(bean.source);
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
            itemRel.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    new SimpleBIInfo.Creator("prosdk_1","分省SDK首页")
                            .rese8("点击 分省SDK首页-游戏名称")
                            .gameId(bean.gameId)
                            .submit();
                    new GameDetailActivity().Jump(GameClassifyBaseAdapterForGameAttachFragment.this.mContext, bean);
                }
            });
            // Captures the status computed at bind time so the click handler tests the same value
            // that chose the icon.
            final String finalGamePlayStatus = gamePlayStatus;
            playIcon.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    new SimpleBIInfo.Creator("prosdk_2","分省SDK首页")
                            .rese8("点击 分省SDK首页-秒玩")
                            .gameId(bean.gameId)
                            .submit();

                    // For status "1", the analytics record is still submitted but PlayIntercept is
                    // not called.
                    if (TextUtils.equals(finalGamePlayStatus, "1")) {
                        return;
                    }

                    playButton.doPlayGameClick(bean);
                }
            });

        }
    }


    /**
     * Maps the source codes "1", "2" and "3" to store price labels; any other value returns an
     * empty string. The argument must not be null, because a switch on a null String throws, which
     * is why the caller checks first.
     */
    private String getSources(String source) {
        String freePrice = "";
        switch (source) {
            case "1":
                freePrice = "TapTap售价";
                break;
            case "2":
                freePrice = "GooglePlay售价";
                break;
            case "3":
                freePrice = "AppStore售价";
                break;
            default:
                break;

        }
        return freePrice;
    }

}
