/*
 * Binds home-page game entries to list cards, where each card shows either a cover image or an
 * inline short video. The choice depends on whether videoUrl is empty, and getItemViewType repeats
 * that test to pick the view type. setNewData arms isFirstPlay, and initVideo consumes it on the
 * first bind of a video at position 0, so autoplay fires at most once per data set. The play
 * button passes the game to PlayIntercept, while taps on the card or cover log a BI event and open
 * the game detail screen when the network is connected.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.listener.NoDoubleClickListener;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil;
import cn.telvebex.gamehall.util.screenutils.ScreenAdapterTools;
import cn.telvebex.gamehall.widget.bannern.OnDoubleClickListener;
import cn.telvebex.gamehall.widget.video.AutoPlayShortVideo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @des 首页精彩推荐list
 */
public class GameRecommendListAdapter extends BaseQuickAdapter<GameDetail, BaseViewHolder> {

    /**
     * Values returned by getItemViewType: 1 when videoUrl is non-empty, 2 otherwise.
     */
    public int VIDEO_TYPE = 1;//视频类型
    public int IMAGE_TYPE = 2;//图片类型
    private BaseActivity baseActivity;
    private SuperscriptUtil superscriptUtil;
    private PlayIntercept playIntercept;
    /**
     * True after setNewData and false once the position 0 video has been started.
     */
    private boolean isFirstPlay;//是否列表中第一次播放

    public GameRecommendListAdapter(BaseActivity baseActivity) {
        super(R.layout.migu_item_game_recommend_list);
        this.baseActivity = baseActivity;
        superscriptUtil = new SuperscriptUtil(baseActivity);
        playIntercept = new PlayIntercept(baseActivity);
    }

    /**
     * Rescales the inflated item tree through ScreenAdapterTools before the holder caches its
     * views; the root must be a ViewGroup.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ScreenAdapterTools.getInstance().loadView((ViewGroup) view);
        return super.createBaseViewHolder(view);
    }

    @Override
    public void setNewData(List<GameDetail> data) {
        super.setNewData(data);
        // Set after super.setNewData, so a replaced data set can autoplay its first video again.
        isFirstPlay = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Null data or a negative position uses the base adapter's type instead of indexing the
        // list.
        if (mData == null || position < 0) {//容错处理
            return super.getItemViewType(position);
        }
        String videoUrl = getData().get(position).videoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {//采用视屏布局
            return VIDEO_TYPE;
        } else {//采用图片布局
            return IMAGE_TYPE;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GameDetail item) {
        final int position = helper.getLayoutPosition();
        ImageView imageView = helper.getView(R.id.image);

        AutoPlayShortVideo videoplayer = helper.getView(R.id.video);
        // Visibility of both views is set on every bind because a recycled holder may last have
        // shown the other content kind.
        if (TextUtils.isEmpty(item.videoUrl)) {//图片
            imageView.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            GlideApp.with(baseActivity)
                    .load(ImagePicUtil.getSdPic(item.gameCover))
                    .placeholder(R.color.default_pic_loading_color)
                    .error(R.color.default_pic_loading_color)
                    .into(imageView);
        } else {//视屏
            imageView.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);
            initVideo(videoplayer, item, position);
        }

        ImageView gameIcon = helper.getView(R.id.game_icon);
        TextView gameName = helper.getView(R.id.game_name_tv);
        TextView gameDesc = helper.getView(R.id.game_desc_tv);
        ImageView play = helper.getView(R.id.list_play);

        GlideApp.with(baseActivity)
                .load(item.gameIcon)
                .into(gameIcon);
        superscriptUtil.addSign(gameName, item);
        String desc = item.shortGameDesc;
        // Example: if shortGameDesc is null and tags is "Puzzle", the card shows "Puzzle".
        if (TextUtils.isEmpty(desc)) {//如果游戏简介为空，则显示游戏标签
            desc = item.tags;
        }
        gameDesc.setText(desc);

        //点击事件选中特效相关
        ViewGroup selectEffectView = helper.getView(R.id.game_rl);

        //游戏播放状态
        String status = AppUtils.getPlayStatus(item);

        // Only status "4" gets the play icon, and every other status shows the unavailable icon;
        // the tap is forwarded in both cases.
        if (status.equals("4")) {//可以开玩 开始-播放
            play.setImageResource(R.mipmap.list_play);
        } else {//已下架-不玩了
            play.setImageResource(R.mipmap.playicon_nobody);
        }

        // Unlike the card and cover taps, this tap sends no BI event before calling PlayIntercept.
        play.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                playIntercept.doPlayGameClick(item);
            }
        });
        // The card area and the cover image run the same handler: a BI "prosdk_1" event with the
        // game id, then the detail screen, or a toast when offline.
        selectEffectView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
//                首页-分省SDK 游戏名称
                new SimpleBIInfo.Creator("prosdk_1","分省SDK首页")
                        .rese8("点击 分省SDK首页-游戏名称")
                        .gameId(item.gameId).submit();
                if (NetworkUtils.isConnected()) {
                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                    gameDetailActivity.Jump(baseActivity, item);
                } else {
                    ToastUtils.showShort(baseActivity.getString(R.string.net_disconnect_check));
                }
            }
        });

        imageView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
//                首页-分省SDK 游戏名称
                new SimpleBIInfo.Creator("prosdk_1","分省SDK首页")
                        .rese8("点击 分省SDK首页-游戏名称")
                        .gameId(item.gameId).submit();
                if (NetworkUtils.isConnected()) {
                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                    gameDetailActivity.Jump(baseActivity, item);
                } else {
                    ToastUtils.showShort(baseActivity.getString(R.string.net_disconnect_check));
                }
            }
        });
    }

    //  初始化视频控件
    private void initVideo(AutoPlayShortVideo videoplayer, GameDetail item, int position) {
        // A fresh cover view is built on every bind, and setThumbImageView replaces the previous
        // one.
        ImageView thumbImg = new ImageView(baseActivity);//封面
        thumbImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(baseActivity)
                .load(ImagePicUtil.getSdPic(item.videoCover))
                .placeholder(R.drawable.round_stroke_6_default)
                .error(R.drawable.round_stroke_6_default)
                .into(thumbImg);
        videoplayer.setThumbImageView(thumbImg);
        // 设置播放URL
        videoplayer.setUp(item.videoUrl, true, "");

        // Each video plays once without looping and without a Wi-Fi prompt.
        videoplayer.setLooping(false);

        videoplayer.setNeedShowWifiTip(false);

        videoplayer.handleNetChangedShow(baseActivity, "");
        //第一条列表自动播放
        if (isFirstPlay && position == 0) {
            isFirstPlay = false;
            videoplayer.startPlay(false);
        }
    }
}
