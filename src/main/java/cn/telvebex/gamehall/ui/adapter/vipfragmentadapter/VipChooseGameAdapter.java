/*
 * Fills a list of member-recommended game cards. Each card shows either a still image or an inline
 * video, plus the game icon, a description, a store rating and a play button. setData replaces the
 * backing list. A full bind runs through the payload overload of onBindViewHolder with an empty
 * payload list; partial binds carrying VIDEO_PLAY or VIDEO_STOP only start the card's video or set
 * it up again. The host drives autoplay through updateItemVideoChanged and
 * updateOtherItemVideoChanged, which check itemCanPlay and the shared Flags singleton before
 * posting those payloads, and the video callbacks write the play state back into Flags.
 */
package cn.telvebex.gamehall.ui.adapter.vipfragmentadapter;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.PictureAndVideoBean;
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipChooseGameBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.TopicUtil;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil;
import cn.telvebex.gamehall.util.imageutil.ImageTransitionDesc;
import cn.telvebex.gamehall.util.screenutils.ScreenAdapterTools;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;
import cn.telvebex.gamehall.widget.image.RoundImageViewNew;
import cn.telvebex.gamehall.widget.video.SimpleVideo;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Positions passed in from outside index straight into mList, so every position-based method
 * assumes the list has not been replaced since the caller computed that position.
 */
public class VipChooseGameAdapter extends RecyclerView.Adapter<VipChooseGameAdapter.VipChooseGameHolder> {
    private Activity mContext;
    /**
     * Created once in the constructor and never reassigned in this class; setData only clears and
     * refills it, so holders and callbacks that capture a position always read the current
     * contents.
     */
    private ArrayList<VipChooseGameBeen.ResultDataBean> mList;
    /**
     * Both helpers are built once per adapter and shared by every holder, so they must tolerate
     * being applied to views from any recycled card.
     */
    private SuperscriptUtil superscriptUtil;
    private PlayIntercept clickPlayButton;
    /**
     * Payload tokens posted through notifyItemChanged; the bind method compares each payload
     * against them with equals, so any other payload object is silently ignored.
     */
    private static final String VIDEO_PLAY = "video_play";
    private static final String VIDEO_STOP = "video_stop";
    private VipChooseGameExitFullScreenListener vipChooseGameExitFullScreenListener;

    public void setVipChooseGameExitFullScreenListener(VipChooseGameExitFullScreenListener vipChooseGameExitFullScreenListener) {
        this.vipChooseGameExitFullScreenListener = vipChooseGameExitFullScreenListener;
    }

    /**
     * The Activity is used for layout inflation, Glide requests, click listeners and navigation to
     * detail screens, so the adapter must not outlive it.
     */
    public VipChooseGameAdapter(Activity context) {
        this.mContext = context;
        mList = new ArrayList<>();
        superscriptUtil = new SuperscriptUtil(mContext);
        clickPlayButton = new PlayIntercept(mContext);
    }

    /**
     * Replaces the whole list and rebinds every visible card with empty payloads. An empty list
     * gives zero items, and a null list throws from addAll after the old contents are already
     * gone.
     */
    public void setData(List<VipChooseGameBeen.ResultDataBean> list) {
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public VipChooseGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to a parent; ScreenAdapterTools then adjusts the view tree
        // for the screen before the holder looks up its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_choose_game, null);
        ScreenAdapterTools.getInstance().loadView((ViewGroup) view);
        return new VipChooseGameHolder(view);
    }

    /**
     * Left empty on purpose: RecyclerView routes binds through the payload overload below, and
     * that overload's super call lands here, so all binding work lives there.
     */
    @Override
    public void onBindViewHolder(VipChooseGameHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(VipChooseGameHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // A null item or one without game info returns early, which leaves a recycled holder still
        // showing the previous game's content.
        final VipChooseGameBeen.ResultDataBean resultDataBean = mList.get(position);
        if (resultDataBean == null || resultDataBean.gameInfoResp == null) {
            return;
        }
        // An empty payload list means a full bind; a non-empty list comes only from the
        // VIDEO_PLAY/VIDEO_STOP notifications and touches just the player.
        if (payloads.isEmpty()) {
            if (mList.get(position).videoList != null && mList.get(position).videoList.size() > 0) {
                // Only the first media entry decides the layout: type "1" is shown as a picture,
                // and any other value, including a null type, is set up as a video.
                if ("1".equals(mList.get(position).videoList.get(0).type)) {
                    holder.autoRoundImg.setVisibility(View.VISIBLE);
                    holder.autoPlayVideo.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(mList.get(position).videoList.get(0).url).error(R.color.default_pic_loading_color)
                            .placeholder(R.color.default_pic_loading_color).into(holder.autoRoundImg);
                } else {
                    holder.autoRoundImg.setVisibility(View.GONE);
                    holder.autoPlayVideo.setVisibility(View.VISIBLE);
                    // initVideo configures the player, its cover, click handling and playback
                    // callbacks for this position.
                    initVideo(holder.autoPlayVideo, holder.videoTitle, holder.mSscoreLin, holder.videoScore, holder.autoRoundImg, position);
                }
            } else {
                // Without media the card falls back to the game's recommendPic as a static image.
                holder.autoRoundImg.setVisibility(View.VISIBLE);
                holder.autoPlayVideo.setVisibility(View.GONE);
                GlideApp.with(mContext).load(mList.get(position).gameInfoResp.recommendPic).error(R.color.default_pic_loading_color)
                        .placeholder(R.color.default_pic_loading_color).into(holder.autoRoundImg);
            }
            if (resultDataBean.gameInfoResp != null) {
                final GameDetail gameDetail = resultDataBean.gameInfoResp;
                GlideApp.with(mContext).load(gameDetail.gameIcon).error(R.color.default_pic_loading_color)
                        .placeholder(R.color.default_pic_loading_color).into(holder.gameImg.getImageView());
                holder.gameImg.setHostGame(resultDataBean.gameInfoResp);
                // The badge is removed first so a recycled icon view does not keep a badge from
                // another game before isNeedAddIcon decides whether to add one.
                superscriptUtil.removeAddView(holder.gameImg.getImageView());
                if (AppUtils.isNeedAddIcon(gameDetail)) {
                    superscriptUtil.addFree(holder.gameImg.getImageView());
                } else {
                    superscriptUtil.removeAddView(holder.gameImg.getImageView());
                }
                superscriptUtil.addSign(holder.gameName, resultDataBean.gameInfoResp);
                // Falls back to the tags text when the short description is empty.
                if (!TextUtils.isEmpty(gameDetail.shortGameDesc)) {
                    holder.gameContent.setText(gameDetail.shortGameDesc);
                } else {
                    holder.gameContent.setText(gameDetail.tags);
                }
                // Computed once per full bind and captured by the click listener below, so a click
                // acts on the status as it was at bind time. Status "4" selects the list_play
                // icon; every other value gets the other icon.
                final String playStatus = AppUtils.getPlayStatus(gameDetail);
                if ("4".equals(playStatus))
                    holder.playGame.setImageResource(R.mipmap.list_play);
                else
                    holder.playGame.setImageResource(R.mipmap.playicon_nobody);
                holder.playGame.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // Status "1" makes the button do nothing: no analytics event and no
                        // launch.
                        if (TextUtils.equals(playStatus,"1")){
                            return;
                        }
                        // The analytics event is submitted before PlayIntercept handles the
                        // launch, so it is recorded even if the launch is later refused.
                        new SimpleBIInfo.Creator("memberchoice_1","会员推荐页")
                                .rese8("点击 会员推荐页-xxx楼层-play（xxx游戏）")
                                .replaceXXX("会员游戏推荐",gameDetail.gameName)
                                .labelName("会员游戏推荐")
                                .gameId(gameDetail.gameId)
                                .submit();
                        clickPlayButton.doPlayGameClick(resultDataBean.gameInfoResp);
                    }
                });
            }
            // Maps each rating source to its score; if a source appears twice, the later entry's
            // score wins.
            Map<String, String> map = new HashMap<>();
            // Cleared on every full bind so a recycled card never shows another game's score;
            // initVideo and showView later decide visibility by whether this text is empty.
            holder.videoScore.setText("");
            if (resultDataBean.judgeList != null && !resultDataBean.judgeList.isEmpty()) {
                for (VipChooseGameBeen.JudgeList judgeList : resultDataBean.judgeList) {
                    map.put(judgeList.source, judgeList.score);
                }
                holder.videoScore.setVisibility(View.VISIBLE);
                holder.videoTitle.setVisibility(View.VISIBLE);
                holder.videoTitle.setText("");
                if (!map.isEmpty()) {
                    // Only one rating is shown, picked in the fixed order source "1", then "3",
                    // then "2"; any other source hides the score row, although the title stays
                    // visible.
                    if (map.containsKey("1")) {
                        if (!TextUtils.isEmpty(mList.get(position).gameInfoResp.honor)) {
                            holder.videoTitle.setText("Taptap" + mList.get(position).gameInfoResp.honor);
                        }
                        // Normalized first, so "8" becomes "8.0" and is shown. ".5" becomes "0.5",
                        // and because it starts with "0" it is hidden, as are empty results and
                        // "0.0".
                        String s = getScoure(map.get("1"));
                        if (!TextUtils.isEmpty(s) && !s.startsWith("0") && !s.startsWith(".0")) {
                            holder.videoScore.setText(s);
                            holder.mSscoreLin.setVisibility(View.VISIBLE);
                            holder.mScoreSignImg.setImageResource(R.mipmap.vip_tap_tap);
                        } else {
                            // In the hidden case the score text and the whole score row go, while
                            // the honor title set above stays visible.
                            holder.videoScore.setVisibility(View.GONE);
                            holder.mSscoreLin.setVisibility(View.GONE);
                        }
                    } else if (map.containsKey("3")) {
                        if (!TextUtils.isEmpty(mList.get(position).gameInfoResp.honor)) {
                            holder.videoTitle.setText("AppStore" + mList.get(position).gameInfoResp.honor);
                        }
                        String s = getScoure(map.get("3"));
                        if (!TextUtils.isEmpty(s) && !s.startsWith("0") && !s.startsWith(".0")) {
                            holder.mSscoreLin.setVisibility(View.VISIBLE);
                            holder.videoScore.setText(s);
                            holder.mScoreSignImg.setImageResource(R.mipmap.vip_app_store);
                        } else {
                            holder.videoScore.setVisibility(View.GONE);
                            holder.mSscoreLin.setVisibility(View.GONE);
                        }
                    } else if (map.containsKey("2")) {
                        if (!TextUtils.isEmpty(mList.get(position).gameInfoResp.honor)) {
                            holder.videoTitle.setText("GooglePlay" + mList.get(position).gameInfoResp.honor);
                        }
                        String s = getScoure(map.get("2"));
                        // Same test as the two branches above, written with the condition
                        // inverted.
                        if (TextUtils.isEmpty(s) || s.startsWith("0") || s.startsWith(".0")) {
                            holder.videoScore.setVisibility(View.GONE);
                            holder.mSscoreLin.setVisibility(View.GONE);
                        } else {
                            holder.mSscoreLin.setVisibility(View.VISIBLE);
                            holder.videoScore.setText(s);
                            holder.mScoreSignImg.setImageResource(R.mipmap.vip_google_play);
                        }
                    } else {
                        holder.mSscoreLin.setVisibility(View.GONE);
                    }
                } else {
                    holder.mSscoreLin.setVisibility(View.GONE);
                }
            } else {
                holder.mSscoreLin.setVisibility(View.GONE);
            }
            // The cast requires mContent's parent to be a RelativeLayout. All three branches set
            // both margins because holders are recycled: the first card gets 15dp on the left, the
            // last gets 15dp on the right, and the rest get none. With a single item only the left
            // margin applies, since position 0 matches first.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mContent.getLayoutParams();
            if (position == 0) {
                layoutParams.leftMargin = ConvertUtils.dp2px(15);
                layoutParams.rightMargin = ConvertUtils.dp2px(0);
            } else if (position == mList.size() - 1) {
                layoutParams.leftMargin = ConvertUtils.dp2px(0);
                layoutParams.rightMargin = ConvertUtils.dp2px(15);
            } else {
                layoutParams.leftMargin = ConvertUtils.dp2px(0);
                layoutParams.rightMargin = ConvertUtils.dp2px(0);
            }
            // The bottom area logs the "memberchoice_0" event and then opens the game detail
            // screen for this card's game.
            holder.mBottomLayout.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View view) {
                    new SimpleBIInfo.Creator("memberchoice_0","会员推荐页")
                            .rese8("点击 会员推荐页-xxx楼层-play（xxx游戏）")
                            .replaceXXX("会员游戏推荐",resultDataBean.gameInfoResp.gameName)
                            .labelName("会员游戏推荐")
                            .gameId(resultDataBean.gameInfoResp.gameId)
                            .submit();
                    // Jump is an instance method, so a throwaway GameDetailActivity instance is
                    // created only to call it with the real Activity as context.
                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                    gameDetailActivity.Jump(mContext, resultDataBean.gameInfoResp);
                }
            });
        } else {
            // RecyclerView can merge several pending payloads for one item into this list, so each
            // is handled in order; a PLAY followed by a STOP runs both.
            for (Object payload : payloads) {
                if (payload.equals(VIDEO_PLAY)) {
                    // On Wi-Fi the title and score overlay are hidden before playback starts;
                    // otherwise they are shown, with the score row appearing only when score text
                    // exists.
                    if (NetworkUtils.isWifiConnected()) {
                        hidenView(holder.videoTitle, holder.mSscoreLin);
                    } else {
                        showView(holder.videoTitle, holder.mSscoreLin, holder.videoScore);
                    }
                    holder.autoPlayVideo.startPlay(holder.autoPlayVideo, mContext, false);
                } else if (payload.equals(VIDEO_STOP) && itemCanPlay(position)) {
                    initVideo(holder.autoPlayVideo, holder.videoTitle, holder.mSscoreLin, holder.videoScore, holder.autoRoundImg, position);

                }
            }
        }
        // Registered on both full and partial binds, so the image always opens the current item's
        // game detail.
        holder.autoRoundImg.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View view) {
                GameDetailActivity gameDetailActivity = new GameDetailActivity();
                gameDetailActivity.Jump(mContext, resultDataBean.gameInfoResp);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 评分字符串补齐一位小数，"10" 保持不变
     *
     * @param Score
     */
    private String getScoure(String Score) {
        // Empty or null input returns "", and "10" is kept as is. "7" becomes "7.0" and "9.2"
        // stays. A leading dot has all non-digits stripped and "0." prefixed, so ".5" becomes
        // "0.5" and ".4.3" becomes "0.43".
        String scoure = "";
        if (!TextUtils.isEmpty(Score)) {
            if (Score.contains(".") || TextUtils.equals(Score, "10")) {
                scoure = Score;
            } else {
                scoure = Score + ".0";
            }
        }
        if (!TextUtils.isEmpty(scoure)&&scoure.startsWith(".")){
            String replaceAll = Pattern.compile("[^0-9]").matcher(scoure).replaceAll("").trim();
            scoure = "0."+replaceAll;
        }
        return scoure;
    }

    /**
     * Returns "" for an empty list or for a position at or past the end, so callers can pass a
     * stale index without a bounds exception from above.
     */
    public String getGameId(int position){
        if (mList != null && !mList.isEmpty() && mList.size() > position)
            return mList.get(position).gameInfoResp.gameId;
        return "";
    }


    /**
     * Called from the full bind and from the VIDEO_STOP payload. It sets overlay visibility,
     * builds a new cover view, configures the SimpleVideo with this item's URL, tag and position,
     * and registers the click and playback callbacks that update Flags.
     */
    private void initVideo(final SimpleVideo autoPlayVideo, final TextView mVideoTitle, final LinearLayout mSscoreLin,
                           final TextView videoScore, final ImageView roundImage, final int position) {
        if (mList.get(position) == null){
            return;
        }
        // Score visibility follows whatever text the score view currently holds rather than the
        // item's data.
        if (!TextUtils.isEmpty(videoScore.getText().toString())) {
            videoScore.setVisibility(View.VISIBLE);
        } else {
            videoScore.setVisibility(View.GONE);
        }
        mVideoTitle.setVisibility(View.VISIBLE);
        // Only the first media entry is used; any further entries are ignored.
        if (mList.get(position).videoList != null && !mList.get(position).videoList.isEmpty()) {
            roundImage.setVisibility(View.GONE);
            autoPlayVideo.setVisibility(View.VISIBLE);
            // A new cover ImageView is created on every call and handed to the player as its
            // thumbnail, so earlier covers are replaced rather than reused.
            final ImageView cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String coverUrl = "";
            String url = "";
            // The remaining-time display is set only when the media entry and its fileSize are
            // present.
            if (mList.get(position).videoList.get(0) != null && mList.get(position).videoList.get(0).fileSize != null) {
                String mediaInfoSize = mList.get(position).videoList.get(0).fileSize;
                autoPlayVideo.setRemainTime(mList.get(position).videoList.get(0).videoDuration);
            }
            // The URL and orientation lock are taken only when a coverUrl exists; otherwise url
            // stays "" and setUp receives an empty URL. A portrait value of "1" leaves landscape
            // unlocked, and any other value locks it.
            if (mList.get(position).videoList.get(0).coverUrl != null) {
                coverUrl = mList.get(position).videoList.get(0).coverUrl;
                url = mList.get(position).videoList.get(0).url;
                if (TextUtils.equals(mList.get(position).gameInfoResp.portrait, "1")) {
                    autoPlayVideo.setShowFullAnimation(false);
                    autoPlayVideo.setLockLand(false);
                } else {
                    autoPlayVideo.setShowFullAnimation(false);
                    autoPlayVideo.setLockLand(true);
                }
            }
            GlideApp.with(mContext).load(ImagePicUtil.getSdPic(coverUrl)).error(R.color.default_pic_loading_color)
                    .placeholder(R.color.default_pic_loading_color).into(cover);
            cover.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View view) {
                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                    gameDetailActivity.Jump(mContext, mList.get(position).gameInfoResp);
                }
            });
            // Tapping the video opens the media detail screen. It passes the current playback
            // position, the video type, whether the player is in state 2, and the cover's
            // on-screen bounds for the transition.
            autoPlayVideo.getClick_view().setOnClickListener(new NoDoubleNetClickListener(mContext) {
                @Override
                public void onNoDoubleClick(View view) {
                    // Checked again at click time because the list may have been replaced since
                    // the bind.
                    if (mList.get(position).videoList == null || mList.get(position).videoList.isEmpty()) return;
                    int currentPositionWhenPlaying = autoPlayVideo.getCurrentPositionWhenPlaying();
                    VipChooseGameBeen.MediaInfo info = mList.get(position).videoList.get(0);
                    // A type string that checkStringLawful rejects becomes 0 instead of letting
                    // parseInt throw; portrait and type below follow the same rule.
                    int videoType = AppUtils.checkStringLawful(info.type) ? Integer.parseInt(info.type) : 0;
                    ArrayList<ImageTransitionDesc> imageTransitionDescs = new ArrayList<>();
                    // The cover's visible rectangle and its absolute location and size are both
                    // recorded; the transition description carries the rect, and the bundle
                    // carries left, top, width and height.
                    Rect rect = new Rect();
                    cover.getGlobalVisibleRect(rect);
                    ImageTransitionDesc imageTransitionDesc = new ImageTransitionDesc();
                    imageTransitionDesc.rect = rect;
                    imageTransitionDesc.scaleType = cover.getScaleType();
                    int[] location = new int[2];
                    cover.getLocationOnScreen(location);
                    Bundle bundle = new Bundle();
                    bundle.putInt("left", location[0]);
                    bundle.putInt("top", location[1]);
                    bundle.putInt("width", cover.getWidth());
                    bundle.putInt("height", cover.getHeight());
                    imageTransitionDesc.imageBundle = bundle;
                    imageTransitionDescs.add(imageTransitionDesc);
                    MediaBaseBean bean = new MediaBaseBean();
                    bean.coverUrl = info.coverUrl;
                    bean.fileSize = info.fileSize;
                    bean.objectUrl = info.url;
                    bean.portrait = AppUtils.checkStringLawful(info.portrait) ? Integer.parseInt(info.portrait) : 0;
                    bean.type = AppUtils.checkStringLawful(info.type) ? Integer.parseInt(info.type) : 0;
                    ArrayList<MediaBaseBean> mediaBaseBeans = new ArrayList<>();
                    mediaBaseBeans.add(bean);
                    PictureAndVideoBean beans = new PictureAndVideoBean();
                    beans.mediaBaseBeans = mediaBaseBeans;
                    // 状态 2：正在播放
                    TopicUtil.goToArticleMediaDetailActivityNew(mContext, beans, currentPositionWhenPlaying, 0, videoType
                            , autoPlayVideo.getCurrentState() == 2
                            , 5, 1, imageTransitionDescs);
                }
            });
            autoPlayVideo.setThumbImageView(cover);
            autoPlayVideo.setShrinkImageRes(R.mipmap.quit_full_screen);
            final String videoUrl = url;

            autoPlayVideo.setUp(videoUrl, true, "");
            autoPlayVideo.setIsTouchWiget(false);
            autoPlayVideo.setIsTouchWigetFull(false);
            autoPlayVideo.setNeedShowWifiTip(false);
            autoPlayVideo.setShowFullAnimation(false);
            autoPlayVideo.setRotateViewAuto(false);
            autoPlayVideo.setIsTouchWiget(false);
            autoPlayVideo.setIsTouchWigetFull(false);
            autoPlayVideo.setLooping(false);
            // The tag combines URL and position so the same video at two positions is told apart
            // when matching this card to the shared player.
            autoPlayVideo.setPlayTag(videoUrl + position);
            autoPlayVideo.setPlayPosition(position);
            autoPlayVideo.setPosition(position);
            autoPlayVideo.handleNetChangedShow(mContext);
            // Keeps the shared Flags in step with the player. Preparing or resuming marks it
            // playing and not paused and hides the overlay; stopping marks it paused and not
            // playing.
            autoPlayVideo.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {
                    Flags.getInstance().isVideoPauseState = false;
                    Flags.getInstance().mVipFragmentMemberChooseIsPlayer = true;
                    hidenView(mVideoTitle, mSscoreLin);
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                }

                @Override
                public void onClickStop(String url, Object... objects) {
                    Flags.getInstance().isVideoPauseState = true;
                    Flags.getInstance().mVipFragmentMemberChooseIsPlayer = false;
                }

                @Override
                public void onClickResume(String url, Object... objects) {
                    Flags.getInstance().mVipFragmentMemberChooseIsPlayer = true;
                    hidenView(mVideoTitle, mSscoreLin);
                    Flags.getInstance().isVideoPauseState = false;
                }
            });

            // When start is clicked without Wi-Fi, any state other than 5 marks the card playing
            // and hides the overlay, while state 5 marks it not playing.
            autoPlayVideo.setStartClickNoWifiListener(new SimpleVideo.StartClickListenerNoWifi() {
                @Override
                public void click() {
                    // 状态 5：已暂停
                    if (autoPlayVideo.getCurrentState() != 5) {
                        hidenView(mVideoTitle, mSscoreLin);
                        Flags.getInstance().mVipFragmentMemberChooseIsPlayer = true;
                    } else {
                        Flags.getInstance().mVipFragmentMemberChooseIsPlayer = false;
                    }
                }
            });
        } else {
            // Without videos the card shows the image instead; an empty recommendPic skips loading
            // and leaves whatever image the view already had.
            roundImage.setVisibility(View.VISIBLE);
            autoPlayVideo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mList.get(position).gameInfoResp.recommendPic)) {
                GlideApp.with(mContext).load(mList.get(position).gameInfoResp.recommendPic).error(R.color.default_pic_loading_color).placeholder(R.color.default_pic_loading_color)
                        .into(roundImage);
            }
        }

    }

    /**
     * True only for an in-range, non-null item whose first media entry is not type "1", the same
     * test the full bind uses to pick video over image. With 3 items, position 3 or -1 returns
     * false.
     */
    public boolean itemCanPlay(int position) {
        return position >= 0
                && mList.size() > position
                && mList.get(position) != null
                && mList.get(position).videoList != null
                && mList.get(position).videoList.size() > 0
                && !"1".equals(mList.get(position).videoList.get(0).type);
    }

    /**
     * The loop reaches only i == position, so at most one item is notified. Flags is updated
     * before notifying because the payload bind runs later, on the next layout pass. When the item
     * cannot play or autoplay is off, GSYVideoManager.onPause pauses the shared player instead.
     */
    public void updateItemVideoChanged(int position, boolean playFlag) {
        if (itemCanPlay(position) && Flags.getInstance().isAutoPlay) {
            for (int i = 0; i < mList.size(); i++) {
                if (position == i) {
                    if (playFlag) {
                        Flags.getInstance().mVipFragmentMemberChooseIsPlayer = true;
                        notifyItemChanged(i, VIDEO_PLAY);
                    } else {
                        Flags.getInstance().mVipFragmentMemberChooseIsPlayer = false;
                        notifyItemChanged(i, VIDEO_STOP);
                    }
                    return;
                }
            }
        } else {
            GSYVideoManager.onPause();
        }
    }

    /**
     * Posts VIDEO_STOP to every other index, but only when the target item can play and autoplay
     * is on. Non-playable items receiving it are skipped in the bind by itemCanPlay.
     */
    public void updateOtherItemVideoChanged(int position) {
        if (itemCanPlay(position) && Flags.getInstance().isAutoPlay) {
            if (position >= 0 && position < mList.size()) {
                for (int i = 0; i < mList.size(); i++) {
                    if (position != i) {
                        notifyItemChanged(i, VIDEO_STOP);
                    }
                }
            }
        }
    }

    /**
     * Returns without effect when either view is null.
     */
    private void hidenView(TextView videoTitle, LinearLayout mSscoreLin) {
        if (videoTitle == null || mSscoreLin == null) return;
        videoTitle.setVisibility(View.GONE);
        mSscoreLin.setVisibility(View.GONE);
    }

    /**
     * The score row and text are shown only when score text exists; the title is always shown once
     * the null guard passes.
     */
    private void showView(TextView videoTitle, LinearLayout mSscoreLins, TextView videoScore) {
        if (videoTitle == null || mSscoreLins == null) return;
        if (!TextUtils.isEmpty(videoScore.getText().toString())) {
            mSscoreLins.setVisibility(View.VISIBLE);
            videoScore.setVisibility(View.VISIBLE);
        }
        videoTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up each child view once per inflated card so binds do not repeat findViewById.
     */
    class VipChooseGameHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContent;
        SimpleVideo autoPlayVideo;
        RoundImageViewNew autoRoundImg;
        TextView videoTitle, videoScore,gameName,gameContent;
        RoundGameImageView gameImg;
        ImageView playGame;
        RelativeLayout mBottomLayout;
        LinearLayout mSscoreLin;
        ImageView mScoreSignImg;

        VipChooseGameHolder(View view) {
            super(view);
            mContent = (RelativeLayout) view.findViewById(R.id.content);
            autoPlayVideo = (SimpleVideo) view.findViewById(R.id.video_short);
            autoRoundImg = (RoundImageViewNew) view.findViewById(R.id.video_img);
            videoTitle = (TextView) view.findViewById(R.id.video_title);
            videoScore = (TextView) view.findViewById(R.id.video_score);
            gameImg = (RoundGameImageView) view.findViewById(R.id.game_img);
            gameName = (TextView) view.findViewById(R.id.game_name);
            gameContent = (TextView) view.findViewById(R.id.game_content);
            playGame = (ImageView) view.findViewById(R.id.play_game);
            mBottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
            // No cast is written here; the target type is inferred by the generic findViewById.
            mSscoreLin =  view.findViewById(R.id.score_lin);
            mScoreSignImg =  view.findViewById(R.id.score_sign);
        }
    }

    /**
     * 退出全屏的回调
     */
    public interface VipChooseGameExitFullScreenListener {
        void chooseGameExitFullScreen(int position);
    }
}
