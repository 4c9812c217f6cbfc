/*
 * Binds game entries to a row of cards, where each card shows either a cover image or an inline
 * short video. The choice depends on whether videoUrl is empty, and getItemViewType uses the same
 * test so each view type keeps one kind of content. setNewData arms isFirstPlay, and initVideo
 * clears it when it starts the video at position 0, so autoplay fires at most once per data set.
 * The first and last cards get extra outer margins. Taps log a BI event, then either hand the game
 * to PlayIntercept or open the game detail screen when the network is connected.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.listener.NoDoubleClickListener;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.ConvertUtils;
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

public class GameRecommendChoiceAdapter extends BaseQuickAdapter<GameDetail, BaseViewHolder> {

    /**
     * Returned by getItemViewType: videoUrl present gives 1, absent gives 2. These are instance
     * fields, not constants.
     */
    public int VIDEO_TYPE = 1;//视频类型
    public int IMAGE_TYPE = 2;//图片类型
    private BaseActivity baseActivity;
    private SuperscriptUtil superscriptUtil;
    private PlayIntercept playIntercept;
    /**
     * Set true by setNewData and set false by initVideo once position 0 starts playing.
     */
    private boolean isFirstPlay;//是否列表中第一次播放

    public GameRecommendChoiceAdapter(BaseActivity baseActivity) {
        super(R.layout.migu_item_game_recommend_choice_list);
        this.baseActivity = baseActivity;
        superscriptUtil = new SuperscriptUtil(baseActivity);
        playIntercept = new PlayIntercept(baseActivity);
    }

    /**
     * ScreenAdapterTools rescales the inflated item tree before the holder is created; the cast
     * requires the item root to be a ViewGroup.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        ScreenAdapterTools.getInstance().loadView((ViewGroup) view);
        return super.createBaseViewHolder(view);
    }

    @Override
    public void setNewData(List<GameDetail> data) {
        super.setNewData(data);
        // Reset after the new data is installed, so the next bind of a video at position 0
        // autoplays again.
        isFirstPlay = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Null data or a negative position falls back to the base adapter's type.
        if (mData == null || position < 0) {//容错处理
            return super.getItemViewType(position);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either value selects IMAGE_TYPE.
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
        // The layout holds both views, and visibility is set on every bind because a recycled
        // holder may have shown the other one.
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
        // Example: if shortGameDesc is "" and tags is "RPG", the card shows "RPG"; if both are
        // empty, the text is empty.
        if (TextUtils.isEmpty(desc)) {//如果游戏简介为空，则显示游戏标签
            desc = item.tags;
        }
        gameDesc.setText(desc);

        //点击事件选中特效相关
        ViewGroup selectEffectView = helper.getView(R.id.game_rl);

        //第一个item和最后一个item设置单独的margin
        ViewGroup contentLayout = helper.getView(R.id.content);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Example with 5 items: position 0 gets left 15dp, position 4 gets right 15dp, and 1–3 get
        // none. With a single item, position 0 takes the first branch, so only the left margin is
        // added.
        if (position == 0) {//第一个
            params.leftMargin = ConvertUtils.dp2px(15);
            params.rightMargin = ConvertUtils.dp2px(0);
        } else if (position == mData.size() - 1) {//最后一个
            params.leftMargin = ConvertUtils.dp2px(0);
            params.rightMargin = ConvertUtils.dp2px(15);
        } else {
            params.leftMargin = ConvertUtils.dp2px(0);
            params.rightMargin = ConvertUtils.dp2px(0);
        }

        //游戏播放状态
        String status = AppUtils.getPlayStatus(item);

        // Only status "4" shows the play icon, and every other value shows the unavailable icon.
        // The play tap still goes to PlayIntercept either way.
        if (status.equals("4")) {//可以开玩 开始-播放
            play.setImageResource(R.mipmap.list_play);
        } else {//已下架-不玩了
            play.setImageResource(R.mipmap.playicon_nobody);
        }

        // Logs a BI event with the game id, then lets PlayIntercept decide what to do for this
        // game.
        play.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
//                首页-分省SDK 秒玩
                new SimpleBIInfo.Creator("prosdk_2","分省SDK首页")
                        .rese8("点击 分省SDK首页-秒玩")
                        .gameId(item.gameId).submit();
                playIntercept.doPlayGameClick(item);
            }
        });
        // The card area and the cover image share this behaviour: log BI "prosdk_1", then open the
        // detail screen only when connected, and otherwise show a toast.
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
    private void initVideo(AutoPlayShortVideo videoplayer, final GameDetail item, int position) {
        // Each bind builds a new thumbnail view, which replaces the player's previous one through
        // setThumbImageView.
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

        // Playback runs once with no loop, and no Wi-Fi prompt is shown.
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
