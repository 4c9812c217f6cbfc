/*
 * Binds a list of VIP hot-game entries, each showing either a cover image or an inline short
 * video, plus the game icon, name, description and a play button. Data comes in through
 * setHotGameData. The three-argument onBindViewHolder does a full bind when it gets no payloads;
 * when it gets VIDEO_PLAY or VIDEO_STOP payloads, it only starts or re-initialises that item's
 * video. The host screen drives autoplay by calling updateItemVideoChanged for the item to play
 * and updateOtherItemVideoChanged to reset the others. Those methods and the player callbacks
 * record play and pause state in the shared Flags singleton. The class also implements
 * NotificationPlayListener, answering a login request with the SDK login and a play request by
 * starting CloudGameAnimActivity.
 */
package cn.telvebex.gamehall.ui.adapter.vipfragmentadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.CloudExtraBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.PictureAndVideoBean;
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipHotGameBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.CloudGameAnimActivity;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.TopicUtil;
import cn.telvebex.gamehall.util.clickplayutils.NotificationPlayListener;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil;
import cn.telvebex.gamehall.util.imageutil.ImageTransitionDesc;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;
import cn.telvebex.gamehall.widget.image.RoundImageView;
import cn.telvebex.gamehall.widget.video.SimpleVideo;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Every binding and click handler reads items from mList by adapter position, so the list must
 * only change through setHotGameData, which also notifies the view.
 */
public class VipHotGameAdapter extends RecyclerView.Adapter<VipHotGameAdapter.HotGameHolder> implements NotificationPlayListener {

    private Activity mContext;
    private ArrayList<VipHotGameBeen.ResultDataBean> mList;
    /**
     * Holds the game whose play button was tapped last; it is written only in that click handler,
     * just before the game is handed to PlayIntercept.
     */
    private GameDetail mGameDetail;
    private static final int IMAGE_TYPE = 1;
    private static final int VIDEO_TYPE = 2;
    private static final String TRY_PLAY = "试玩";
    /**
     * Payload tokens passed to notifyItemChanged and matched in the partial bind, so a video can
     * be started or reset without rebinding the whole item.
     */
    private static final String VIDEO_PLAY = "video_play";
    private static final String VIDEO_STOP = "video_stop";
    private SuperscriptUtil superscriptUtil;
    private PlayIntercept clickPlayButton;
    /**
     * Optional; it is called with the item position when that item's video leaves fullscreen, and
     * nothing happens if it is unset.
     */
    private VipHotGameExitFullScreenListener vipHotGameExitFullScreenListener;
    public void setVipHotGameExitFullScreenListener(VipHotGameExitFullScreenListener vipHotGameExitFullScreenListener) {
        this.vipHotGameExitFullScreenListener = vipHotGameExitFullScreenListener;
    }

    public interface VipHotGameExitFullScreenListener {
        void hotGameExitFullScreen(int position);
    }
    public VipHotGameAdapter(Activity mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
        superscriptUtil = new SuperscriptUtil(mContext);
        clickPlayButton = new PlayIntercept(mContext);
    }

    /**
     * Replaces the contents by copying the given elements into the adapter's own list, so later
     * changes to the caller's list are not seen; a null argument makes addAll throw.
     */
    public void setHotGameData(List<VipHotGameBeen.ResultDataBean> list) {
        if (mList.isEmpty() == false) {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied; RecyclerView gives the view default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_hot_game_layout, null);
        return new HotGameHolder(view);
    }

    /**
     * Left empty on purpose: the three-argument overload below does all the binding, and its super
     * call lands here.
     */
    @Override
    public void onBindViewHolder(@NonNull HotGameHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull HotGameHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The margin is set before the null check and on every bind, because holders are recycled:
        // item 0 gets a 10dp left margin and every other item gets 0, so a holder moved away from
        // position 0 loses the extra space.
        RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
        if (position == 0){
            relativeLayout.leftMargin = ConvertUtils.dp2px(10);
        }else {
            relativeLayout.leftMargin = ConvertUtils.dp2px(0);
        }
        final VipHotGameBeen.ResultDataBean resultDataBean = mList.get(position);
        // An entry without game info returns early, so its recycled holder keeps whatever it
        // showed before.
        if (resultDataBean == null || resultDataBean.gameInfoResp == null) {
            return;
        }
        // No payloads means a full bind: media, icon, texts, play state and click handlers.
        if (payloads.isEmpty()){
            if (mList.get(position).mediaList != null&&mList.get(position).mediaList.size()>0){

                // Media type "1" is shown as a still image; any other value, including null, is
                // treated as video, which matches the test in itemCanPlay.
                if ("1".equals(mList.get(position).mediaList.get(0).type)){
                    holder.autoRoundImg.setVisibility(View.VISIBLE);
                    holder.autoPlayVideo.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(mList.get(position).mediaList.get(0).url).error(R.color.default_pic_loading_color)
                            .placeholder(R.color.default_pic_loading_color)
                            .into(holder.autoRoundImg);
                }else {
                    holder.autoRoundImg.setVisibility(View.GONE);
                    holder.autoPlayVideo.setVisibility(View.VISIBLE);
                    initVideo(holder.autoPlayVideo,holder.autoRoundImg, position);
                }
            }else {
                // With no media at all, the game's recommendPic fills the image slot.
                holder.autoRoundImg.setVisibility(View.VISIBLE);
                holder.autoPlayVideo.setVisibility(View.GONE);
                GlideApp.with(mContext).load(mList.get(position).gameInfoResp.recommendPic).error(R.color.default_pic_loading_color)
                        .placeholder(R.color.default_pic_loading_color)
                        .into(holder.autoRoundImg);
            }

            if (resultDataBean.gameInfoResp != null) {
                final GameDetail gameInfoResp = resultDataBean.gameInfoResp;
                //加载图标
                GlideApp.with(mContext)
                        .load(gameInfoResp.gameIcon)
                        .error(R.color.default_pic_loading_color)
                        .placeholder(R.color.default_pic_loading_color)
                        .into(holder.gameImg.getImageView());
                // The free superscript is added or removed on every bind, because a recycled icon
                // may still carry one from an earlier item.
                if (AppUtils.isNeedAddIcon(gameInfoResp)) {
                    superscriptUtil.addFree(holder.gameImg.getImageView());
                }else {
                    superscriptUtil.removeAddView(holder.gameImg.getImageView());
                }

                //名称
                superscriptUtil.addSign(holder.gameName, gameInfoResp);
                holder.gameImg.setHostGame(resultDataBean.gameInfoResp);

                // Falls back to the tags text when shortGameDesc is null or empty.
                holder.gameContent.setText(TextUtils.isEmpty(gameInfoResp.shortGameDesc) ? gameInfoResp.tags : gameInfoResp.shortGameDesc);
                //游戏的状态
                final String playStatus = AppUtils.getPlayStatus(gameInfoResp);
                // Status "3", "2" and "4" each get their own icon; every other value, including
                // "1" and null, gets the playicon_nobody image.
                if ("3".equals(playStatus))
                    holder.playGame.setImageResource(R.mipmap.list_trail);
                else if ("2".equals(playStatus))
                    holder.playGame.setImageResource(R.mipmap.list_play_gold);
                else if ("4".equals(playStatus))
                    holder.playGame.setImageResource(R.mipmap.list_play);
                else
                    holder.playGame.setImageResource(R.mipmap.playicon_nobody);

                //正在玩
                holder.playGame.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // playStatus is captured when the item is bound, so taps on a status "1"
                        // game do nothing until a later bind sees a different status.
                        if (TextUtils.equals(playStatus, "1")) {
                            return;
                        }
                        new SimpleBIInfo.Creator("yxmember_1", "会员中心页").rese8("点击 会员中心页-会员正在玩模块-play（" + resultDataBean.gameInfoResp.gameName + ")")
                                .gameId(resultDataBean.gameInfoResp.gameId)
                                .rese1("会员正在玩模块").submit();
                        // The game goes through PlayIntercept, which decides the next step for the
                        // play request.
                        mGameDetail = resultDataBean.gameInfoResp;
                        clickPlayButton.doPlayGameClick(mGameDetail);

                    }
                });
            }

            // Taps on the area below the media log an event and open the game's detail screen.
            holder.mBootmLayout.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View view) {

                    //会员中心页，首页模块，点击某个游戏列表项（即游戏图片下方区域）  BI
                    new SimpleBIInfo.Creator("yxmember_0", "会员中心页").rese8("点击 会员中心页-会员正在玩模块-游戏图标（" + resultDataBean.gameInfoResp.gameName + ")")
                            .gameId(resultDataBean.gameInfoResp.gameId)
                            .rese1("会员正在玩模块").submit();
                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                    gameDetailActivity.Jump(mContext, resultDataBean.gameInfoResp);

                }
            });
        }else {
            // Notifications that arrive close together can reach one bind as several payloads, so
            // each token is handled in turn. VIDEO_PLAY starts the player. VIDEO_STOP runs
            // initVideo again only for an item that holds a video.
            for (Object s : payloads) {
                if (s.equals(VIDEO_PLAY)){
                    holder.autoPlayVideo.startPlay(holder.autoPlayVideo,mContext,false);
                }else if (s.equals(VIDEO_STOP) && itemCanPlay(position)){
                    initVideo(holder.autoPlayVideo,holder.autoRoundImg, position);
                }
            }
        }

        // Set on every bind, including payload-only binds, so tapping the image always opens the
        // detail screen for the item now at this position.
        holder.autoRoundImg.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View view) {
                GameDetailActivity gameDetailActivity = new GameDetailActivity();
                gameDetailActivity.Jump(mContext,resultDataBean.gameInfoResp);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void jumpToLoginActivity() {
        MiguSdkUtils.getInstance().login(mContext, null);
    }

    @Override
    public void cancelPlay(int... ex) {

    }

    @Override
    public void jumpToPlayActivity(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, CloudGameAnimActivity.class);
        intent.putExtra("gamedetail", gameDetail);
        intent.putExtra("memberBean", memberBean);
        mContext.startActivity(intent);
    }

    @Override
    public void jumpToPlayActivity(CloudExtraBean e) {

    }

    /**
     * Returns an empty string when the index is past the end or the entry or its game info is
     * missing; the position must not be negative.
     */
    public String getGameId(int position) {
        if (mList == null || mList.isEmpty() || mList.size() <= position
                || mList.get(position) == null || mList.get(position).gameInfoResp == null)
            return "";
        return mList.get(position).gameInfoResp.gameId;
    }

    //初始化播放器显示封面
    private void initVideo(final SimpleVideo video, final ImageView view, final int position){

        // Checks only the entry; the image branch below reads gameInfoResp without checking it.
        if(mList.get(position) == null){
            return;
        }

        // An empty media list swaps back to the image view, and a recommendPic that is null or
        // empty leaves the image untouched.
        if (mList.get(position).mediaList == null || mList.get(position).mediaList.isEmpty()) {
            view.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mList.get(position).gameInfoResp.recommendPic)) {
                GlideApp.with(mContext).load(mList.get(position).gameInfoResp.recommendPic)
                        .error(R.color.default_pic_loading_color)
                        .placeholder(R.color.default_pic_loading_color)
                        .into(view);
            }
        } else {
            view.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            // Both stay empty unless the first media has a coverUrl, so a media entry with a video
            // URL but no cover is set up with an empty path.
            String coverUrl = "", videoPath = "";
            // The cover is a fresh view on each call; it serves as the player's thumbnail and as
            // the source of the transition rectangle used by the click below.
            final ImageView cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The remaining time shows only when fileSize is present, even though it is read from
            // videoDuration.
            if (mList.get(position).mediaList.get(0) != null && mList.get(position).mediaList.get(0).fileSize != null) {
                video.setRemainTime(mList.get(position).mediaList.get(0).videoDuration);
            }
            if (mList.get(position).mediaList.get(0).coverUrl != null) {
                coverUrl = mList.get(position).mediaList.get(0).coverUrl;
                videoPath = mList.get(position).mediaList.get(0).url;
                // A game with portrait "1" may rotate in fullscreen; any other value locks
                // fullscreen to landscape.
                if (TextUtils.equals( mList.get(position).gameInfoResp.portrait, "1")) {
                    video.setShowFullAnimation(false);
                    video.setLockLand(false);
                } else {
                    video.setShowFullAnimation(false);
                    video.setLockLand(true);
                }
            }

            GlideApp.with(mContext).load(ImagePicUtil.getSdPic(coverUrl)).error(R.color.default_pic_loading_color)
                    .placeholder(R.color.default_pic_loading_color)
                    .into(cover);

            // position is captured when initVideo runs, so a tap reads whatever item sits at that
            // index in the list when it is tapped.
            cover.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                    gameDetailActivity.Jump(mContext, mList.get(position).gameInfoResp);
                }
            });
            // Opens the media detail screen for the first media item. It passes the current
            // playback position, whether the player is playing (state 2), and the cover's
            // on-screen bounds so the screen can animate from where the cover is shown.
            video.getClick_view().setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View v) {
                    if(mList.get(position).mediaList == null || mList.get(position).mediaList.isEmpty()){
                        return;
                    }
                    // Despite its name, this holds the current playback position, which is passed
                    // as the resume point.
                    int duration = video.getCurrentPositionWhenPlaying();
                    VipHotGameBeen.MediaInfo mediaInfo = mList.get(position).mediaList.get(0);
                    int type = 0;
                    // Type and portrait are parsed only when checkStringLawful accepts them,
                    // otherwise they stay 0, so bad text does not throw NumberFormatException.
                    if (AppUtils.checkStringLawful(mediaInfo.type)) {
                        type = Integer.parseInt(mediaInfo.type);
                    }
                    ArrayList<ImageTransitionDesc> imageTransitionDescList = new ArrayList<>();
                    Rect startRect = new Rect();
                    // 获取开始区域
                    cover.getGlobalVisibleRect(startRect);

                    // 设置开始区域
                    ImageTransitionDesc imageTransitionDesc = new ImageTransitionDesc();
                    imageTransitionDesc.rect = startRect;
                    imageTransitionDesc.scaleType = cover.getScaleType();
                    int[] location = new int[2];
                    cover.getLocationOnScreen(location);
                    Bundle bundle = new Bundle();
                    bundle.putInt("left", location[0]);
                    bundle.putInt("top", location[1]);
                    bundle.putInt("width", cover.getWidth());
                    bundle.putInt("height", cover.getHeight());
                    imageTransitionDesc.imageBundle = bundle;
                    imageTransitionDescList.add(imageTransitionDesc);

                    MediaBaseBean mediaBaseBean = new MediaBaseBean();
                    mediaBaseBean.coverUrl = mediaInfo.coverUrl;
                    mediaBaseBean.fileSize = mediaInfo.fileSize;
                    mediaBaseBean.objectUrl = mediaInfo.url;
                    mediaBaseBean.portrait = AppUtils.checkStringLawful(mediaInfo.portrait) ? Integer.parseInt(mediaInfo.portrait) : 0;
                    mediaBaseBean.type = AppUtils.checkStringLawful(mediaInfo.type) ? Integer.parseInt(mediaInfo.type) : 0;
                    ArrayList<MediaBaseBean> arrayList = new ArrayList<>();
                    arrayList.add(mediaBaseBean);
                    PictureAndVideoBean pictureAndVideoBean = new PictureAndVideoBean();
                    pictureAndVideoBean.mediaBaseBeans = arrayList;
                    // state 2: playing
                    TopicUtil.goToArticleMediaDetailActivityNew(mContext, pictureAndVideoBean, duration, 0, type, video.getCurrentState() == 2, 6, 1, imageTransitionDescList);
                }
            });
            video.setThumbImageView(cover);
            video.setShrinkImageRes(R.mipmap.quit_full_screen);
            video.setEnlargeImageRes(R.mipmap.migu_full_screen);
            // Sets up the source with the second argument true (cache while playing) and an empty
            // title.
            video.setUp(videoPath, true, "");
            video.setIsTouchWiget(false);
            video.setIsTouchWigetFull(false);
            video.setNeedShowWifiTip(false);
            video.setShowFullAnimation(false);
            video.setRotateViewAuto(false);
            video.setIsTouchWiget(false);
            video.setIsTouchWigetFull(false);
            video.setLooping(false);
            // The tag joins path and position, so the same video at two positions gets distinct
            // tags; for example "a.mp4" at position 3 becomes "a.mp43".
            video.setPlayTag(videoPath + position);
            video.setPlayPosition(position);
            video.setPosition(position);
            video.handleNetChangedShow(mContext);
            // These callbacks keep Flags in step with the player: preparing or resuming marks it
            // playing and not paused, and a user stop marks it paused and not playing.
            video.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {
                    // 这里用于控制暂停和继续的状态，控制自动播放 ， 因为默认加载的时候是会调用到开始播放
                    Flags.getInstance().isVideoPauseState = false;
                    Flags.getInstance().mVipFragmentMemberHotIsPlayer = true;
                }

                @Override
                public void onClickStop(String url, Object... objects) {
                    Flags.getInstance().isVideoPauseState = true;
                    Flags.getInstance().mVipFragmentMemberHotIsPlayer = false;
                }

                @Override
                public void onClickResume(String url, Object... objects) {
                    Flags.getInstance().mVipFragmentMemberHotIsPlayer = true;
                    Flags.getInstance().isVideoPauseState = false;
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    // The playing flag is set only when a listener is registered, and the listener
                    // then receives this item's position.
                    if (vipHotGameExitFullScreenListener != null) {
                        Flags.getInstance().mVipFragmentMemberHotIsPlayer = true;
                        vipHotGameExitFullScreenListener.hotGameExitFullScreen(position);
                    }
                }
            });

            // This runs on a start click: unless the player is paused (state 5), the flag is set
            // to playing; when it is paused, the flag is cleared.
            video.setStartClickNoWifiListener(new SimpleVideo.StartClickListenerNoWifi() {

                @Override
                public void click() {
                    // state 5: paused
                    if (video.getCurrentState() != 5) {
                        Flags.getInstance().mVipFragmentMemberHotIsPlayer = true;
                    } else {
                        Flags.getInstance().mVipFragmentMemberHotIsPlayer = false;
                    }
                }
            });
        }

    }
    /**
     * True only when position is inside the list, the entry and its media list exist and are
     * non-empty, and the first media's type is not "1", meaning the item holds a video.
     */
    public boolean itemCanPlay(int position){
        return position >= 0 && mList.size() > position && mList.get(position) != null&& mList.get(position)!=null&&mList.get(position).mediaList != null &&mList.get(position).mediaList!=null&& mList.get(position).mediaList.size()>0&&!"1".equals(mList.get(position).mediaList.get(0).type);
    }
    /**
     * For a playable item with autoplay on, the loop only finds index position, so it sends one
     * payload: VIDEO_PLAY when scrolling is idle, VIDEO_STOP otherwise, with the Flags player flag
     * set to match. In any other case the shared GSYVideoManager player is paused.
     */
    public void updateItemVideoChanged(int position,boolean isScrollIDLE) {

        if (itemCanPlay(position)&&Flags.getInstance().isAutoPlay) {
            for (int i = 0; i < mList.size(); i++) {
                if (position == i){
                    if (isScrollIDLE){
                        //刷新第i个item
                        Flags.getInstance().mVipFragmentMemberHotIsPlayer = true;
                        notifyItemChanged(i, VIDEO_PLAY);
                    }else {
                        Flags.getInstance().mVipFragmentMemberHotIsPlayer = false;
                        notifyItemChanged(i, VIDEO_STOP);
                    }
                    break;
                }
            }
        } else {
            GSYVideoManager.onPause();
        }
    }

    public void updateOtherItemVideoChanged(int position) {
        if (itemCanPlay(position)&&Flags.getInstance().isAutoPlay) {

            // itemCanPlay has already checked this range, so the return never happens for a
            // position that passed.
            if(position < 0 || position >= mList.size())
                return;

            // Sends VIDEO_STOP to every position except the given one; for example, with 4 items
            // and position 1 it notifies 0, 2 and 3. Each bind then re-initialises only the items
            // that hold video.
            for (int i = 0; i < mList.size(); i++) {
                if (position != i){
                    notifyItemChanged(i, VIDEO_STOP);
                }
            }
        }
    }

    /**
     * Holds the views looked up once at creation: content is the item root whose left margin
     * changes, mBootmLayout is the tappable area below the media, and only one of autoPlayVideo
     * and autoRoundImg is visible at a time.
     */
    class HotGameHolder extends RecyclerView.ViewHolder {
        RoundGameImageView gameImg;
        TextView gameName;
        TextView gameContent;
        ImageView playGame;
        SimpleVideo autoPlayVideo;
        RoundImageView autoRoundImg;
        RelativeLayout mBootmLayout,content;
        public HotGameHolder(@NonNull View itemView) {
            super(itemView);
            autoPlayVideo = itemView.findViewById(R.id.video_short);
            autoRoundImg = itemView.findViewById(R.id.video_img);
            gameImg = itemView.findViewById(R.id.game_img);
            gameName = itemView.findViewById(R.id.game_name);
            gameContent = itemView.findViewById(R.id.game_content);
            playGame = itemView.findViewById(R.id.play_game);
            mBootmLayout = itemView.findViewById(R.id.bottom_layout);
            content = itemView.findViewById(R.id.content);
        }
    }
}
