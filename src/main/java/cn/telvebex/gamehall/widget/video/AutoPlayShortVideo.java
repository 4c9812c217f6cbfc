/*
 * A video player view built on StandardGSYVideoPlayer that adds rounded-corner clipping, a mute
 * toggle, auto-hiding bottom controls and saving and restoring playback state per video. The state
 * is saved as Gson JSON under the "VIDEO_SP" store with mOriginUrl as the key. It is written on
 * pause, when the surface is destroyed, on completion and when a seek ends while paused or
 * complete. videoPlayFromLastPosition, reached through startPlay, reads it back. The Flags
 * singleton carries the shared mute setting, the pause flag that stops progress updates, and the
 * auto-play switch. The controls hide on a timer: startAnimationHandler queues videoChangeRunnable
 * for 3 s, and its fade takes 800 ms.
 */
package cn.telvebex.gamehall.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.Globals;
import cn.telvebex.gamehall.model.bean.VideoStateBean;
import cn.telvebex.gamehall.util.DirectionalFlowUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.Utils;
import cn.telvebex.gamehall.widget.banner.WeakHandler;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class AutoPlayShortVideo extends StandardGSYVideoPlayer {
    final String TAG = "AutoPlayShortVideo";
    UiStateListener uiStateListener;
    RelativeLayout ll_bottom;
    RelativeLayout ad_close_layout;
    RelativeLayout video_ad_layout;
    private VideoClickCallBack videoClickCallBack;
    View click_view;
    ImageView video_advertisement;
    /**
     * True once the user pauses with the start button. It is saved with the playback state, so on
     * restore a paused video is not started again.
     */
    private boolean mManualPause;
    LinearLayout time_and_fullscreen;
    public TextView remain;
    private BehaviorCallBack behaviorCallBack = null;
    //播放总时长的控件
    public TextView total;
    private final RectF roundRect = new RectF();
    /**
     * Corner radius in pixels that draw uses. The styleable attribute or setRectAdius can replace
     * it.
     */
    private float rect_adius = 23f;
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();
    StartClickListener startClickListener;
    /**
     * Corner mode that draw reads. "4" means no clipping, "1" rounds only the top corners, "2"
     * only the bottom ones, and any other value, including null, rounds all four.
     */
    public String radiusType = "4";
    /**
     * Value written as the saved progress by resetPlayPosition. Only outside callers set it.
     */
    public int totalProcess;
    //分隔符控件
    public TextView split;
    VideoListener videoListener;
    public SeekBar progressSeekBar;
    /**
     * Scaling mode pushed into the global GSYVideoType setting each time setViewShowState runs.
     */
    public int showType;
    ProgressBar loadingView;
    /**
     * Guards behaviorCallBack.report so it fires at most once per view. Nothing in the shown code
     * sets it back to false.
     */
    private boolean hasReported = false;
    private ImageView playButton;
    private VideoFinishPlayCallBack videoFinishPlayCallBack;
    private int position;
    StartClickListenerNoWifi startClickListenerNoWifi;
    FrameLayout mSurface;
    ProgressBar bottom_progressbar;
    private int mUpX;
    private int mUpY;
    private int mDownX;
    private int mDownY;
    /**
     * Set by showTrafficeTip and requestADfromSDK. While it is null, resetPlayPosition writes
     * nothing.
     */
    Context context;
    private WeakHandler handler = new WeakHandler();
    /**
     * Runs 3 s after startAnimationHandler. It tells the click callback the controls are hidden,
     * then fades them. Both the removeCallbacks calls and a pause stop it.
     */
    private Runnable videoChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoClickCallBack != null) {
                videoClickCallBack.show(false, false);
            }
            alphaGoneContentView();
        }
    };
    /**
     * 1 shows the remaining time and hides the total and separator. 2 shows elapsed time and
     * total. It also sets how the thumbnail is sized.
     */
    private int pageType = 2;

    public AutoPlayShortVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        showType = 0;
        init(context, null);
    }

    public AutoPlayShortVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        showType = 0;
        init(context, attrs);
    }

    public AutoPlayShortVideo(Context context) {
        super(context);
        showType = 0;
        init(context, null);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int p) {
        position = p;
    }

    public void cancelAnimationHandler() {
        if (videoChangeRunnable != null) {
            handler.removeCallbacks(videoChangeRunnable);
        }
    }

    /**
     * Removes the pending runnable before posting it again, so repeated calls restart the 3 s
     * countdown instead of stacking hide events.
     */
    private void startAnimationHandler() {
        if (videoChangeRunnable != null) {
            handler.removeCallbacks(videoChangeRunnable);
            handler.postDelayed(videoChangeRunnable, 3000);
        }
    }

    public void setBehaviorCallBack(BehaviorCallBack behaviorCallBack) {
        this.behaviorCallBack = behaviorCallBack;
    }

    public void setVideoClickCallBack(VideoClickCallBack videoClickCallBack) {
        this.videoClickCallBack = videoClickCallBack;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        sound_iv = findViewById(R.id.sound_iv);
        progressSeekBar = findViewById(R.id.progress);
        remain = findViewById(R.id.remain);
        total = findViewById(R.id.total);
        split = findViewById(R.id.split);
        click_view = findViewById(R.id.click_view);
        time_and_fullscreen = findViewById(R.id.time_and_fullscreen);
        playButton = findViewById(R.id.start);
        loadingView = findViewById(R.id.loadingView);
        bottom_progressbar = findViewById(R.id.bottom_progressbar);
        ll_bottom = findViewById(R.id.layout_bottom);
        video_ad_layout = findViewById(R.id.video_ad_layout);
        video_advertisement = findViewById(R.id.video_advertisement);
        ad_close_layout = findViewById(R.id.ad_close_layout);
        mSurface = findViewById(R.id.surface_container);
        // Resets the elapsed-time label and the stored position to zero.
        setPlayProgress(0);
        isSoundOff = Flags.getInstance().video_sound_off;
        sound_iv.setOnClickListener(v -> {
            if (isSoundOff) {
                sound_iv.setImageResource(R.mipmap.vocal_on);
                isSoundOff = false;
                Flags.getInstance().video_sound_off = false;
                GSYVideoManager.instance().setNeedMute(false);
            } else {
                sound_iv.setImageResource(R.mipmap.vocal_off);
                isSoundOff = true;
                Flags.getInstance().video_sound_off = true;
                GSYVideoManager.instance().setNeedMute(true);
            }
            if (null != soundListener) {
                soundListener.click(isSoundOff);
            }
        });
    }

    //初始化
    private void init(Context context, AttributeSet attrs) {
        // Reads the styled attributes only when the view is inflated from XML. With no attrs, the
        // field defaults are kept.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoPlayShortVideo);
            radiusType = a.getString(R.styleable.AutoPlayShortVideo_radiusType);
            // The 5.0f default applies only when the attribute set is present but has no
            // videoRadius entry.
            rect_adius = a.getDimension(R.styleable.AutoPlayShortVideo_videoRadius, 5.0f);
            showType = a.getInt(R.styleable.AutoPlayShortVideo_showType, 0);
            pageType = a.getInt(R.styleable.AutoPlayShortVideo_pageType, 2);
            a.recycle();
        }
        // Applies the shared mute setting so a new player matches the last toggle.
        setSound(Flags.getInstance().video_sound_off);
        maskPaint.setAntiAlias(true);
        // With SRC_IN, the second layer in draw keeps video pixels only where zonePaint has
        // already painted the white mask shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
        if (pageType == 1) {
            total.setVisibility(GONE);
            split.setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.autoplay_short_video;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the clip rectangle at the view's full size after every layout, so draw always
        // masks the current bounds.
        int w = getWidth();
        int h = getHeight();
        roundRect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // Mode "4" skips the offscreen layers and draws with no clipping.
        if ("4".equals(radiusType)) {
            super.draw(canvas);
            return;
        }

        // Draws a white rounded rectangle into an offscreen layer as the mask.
        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);

        // The extra squares fill the chosen pair of rounded corners back to square. Mode "1" fills
        // the bottom pair and leaves the top rounded; mode "2" fills the top pair.
        if ("1".equals(radiusType)) {
            //下
            canvas.drawRect(0, roundRect.bottom - rect_adius, rect_adius, roundRect.bottom, zonePaint);
            canvas.drawRect(roundRect.right - rect_adius, roundRect.bottom - rect_adius, roundRect.right, roundRect.bottom, zonePaint);
        } else if ("2".equals(radiusType)) {
            //上
            canvas.drawRect(0, 0, rect_adius, rect_adius, zonePaint);
            canvas.drawRect(roundRect.right - rect_adius, 0, roundRect.right, rect_adius, zonePaint);
        }

        // The player content is drawn through SRC_IN onto the mask layer, so only pixels inside
        // the shape stay visible.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void updateStartImage() {
        // Picks the start icon from the state. On completion it also shows the replay icon and
        // controls, notifies the finish callback and writes the saved state through
        // resetPlayPosition.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            playButton.setImageResource(R.mipmap.pause_small);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            playButton.setImageResource(R.mipmap.play_small);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            playButton.setImageResource(R.mipmap.icon_replay);
            showBottom();
            if (videoFinishPlayCallBack != null) {
                videoFinishPlayCallBack.finish();
            }
            resetPlayPosition();
        } else {
            playButton.setImageResource(R.mipmap.play_small);
        }
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // While the shared pause flag is set, no progress or time updates are applied, so the bar
        // stays where the user left it.
        if (Flags.getInstance().isVideoPauseState) {
            return;
        }

        if (mProgressBar != null && mTotalTimeTextView != null) {
            // Progress runs from 0 to 1000. A zero value is ignored so a reset tick does not
            // rewind the bar. Above 990 the bar snaps to 1000, so 995 shows as full.
            if (progress != 0) {
                mProgressBar.setProgress(progress);
            }

            if (progress > 990) {
                mProgressBar.setProgress(1000);
            }

            if (currentTime > 0) {
                // currentTime is in milliseconds. At 11500 ms, c is 11, which passes the check and
                // triggers the single report.
                int c = currentTime / 1000;
                if (behaviorCallBack != null && c > 10 && !hasReported) {
                    hasReported = true;
                    behaviorCallBack.report();
                }
                //剩余时间
                if (pageType == 1) {
                    remain.setText(CommonUtil.stringForTime(totalTime - currentTime));
                } else {
                    remain.setText(CommonUtil.stringForTime(currentTime));
                }
                total.setText(CommonUtil.stringForTime(totalTime));
            }
            if (mBottomProgressBar != null) {
                if (progress != 0) {
                    mBottomProgressBar.setProgress(progress);
                }

                // Secondary (buffered) progress is skipped when the video plays from a cached
                // file.
                if (secProgress != 0 && !mCacheFile) {
                    mBottomProgressBar.setSecondaryProgress(secProgress);
                }
            }
        }
    }

    @Override
    public void onAutoCompletion() {
        L.e(TAG, "onAutoCompletion");
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        saveVideoProcessToLocal();
        playButton.setVisibility(VISIBLE);
        cancelAnimationHandler();
        showBottom();
        if (videoClickCallBack != null) {
            videoClickCallBack.show(true, false);
        }
        mSaveChangeViewTIme = 0;
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(1000);
            // pageType 2 copies the total-time text into the time label, so a finished video reads
            // as elapsed equals total. pageType 1 shows zero remaining.
            if (pageType == 2) {
                remain.setText(total.getText());
            } else {
                remain.setText(CommonUtil.stringForTime(0));
            }
        }
        if (!mIfCurrentIsFullscreen)
            getGSYVideoManager().setLastListener(null);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        L.e(TAG, "changeUiToCompleteShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(playButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToNormal() {
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
        }
        if (uiStateListener != null) {
            uiStateListener.normal();
        }
        hideBottomImediateLy();
        mThumbImageViewLayout.setVisibility(VISIBLE);
        if (Flags.getInstance().mVideoAdIsOpen) {
            if (video_ad_layout != null) {
                video_ad_layout.setVisibility(GONE);
            }

        }
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingShow() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStatePlaying();
        }

        if (videoListener != null) {
            videoListener.start();
        }

        hideCover();
        if (ll_bottom.getVisibility() != VISIBLE) {
            ll_bottom.setVisibility(VISIBLE);
            bottom_progressbar.setVisibility(GONE);
        }

        startAnimationHandler();
        updateStartImage();
    }

    private void hideCover() {
        // The 500 ms delay lets the first video frame appear before the thumbnail and spinner go,
        // so the view does not flash blank. The new Handler posts to the calling thread's looper.
        if (mThumbImageViewLayout.getVisibility() != GONE
                || loadingView.getVisibility() != GONE) {
            new Handler().postDelayed(() -> {
                mThumbImageViewLayout.setVisibility(GONE);
                loadingView.setVisibility(GONE);
            }, 500);
        }
    }

    @Override
    protected void clickStartIcon() {
        L.e(TAG, "clickStartIcon");
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            mManualPause = true;
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(VISIBLE);
            }
            if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {          //播放完成状态，再点击播放时，图标恢复为 play_small
                playButton.setImageResource(R.mipmap.play_small);
            }
            mManualPause = false;
        }
        if (null != startClickListenerNoWifi) {
            startClickListenerNoWifi.click();
        }

        // A press from playing or completed stops the pending hide, so controls are not faded away
        // during the state change.
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE
                || mCurrentState == CURRENT_STATE_PLAYING) {
            cancelAnimationHandler();
        }
        super.clickStartIcon();

        if (startClickListener != null) {
            L.e("startClickListener", startClickListener);
            startClickListener.click();
        }

        // getCurrentState now returns the state after the base toggle, so the flag follows what
        // actually happened.
        if (getCurrentState() == CURRENT_STATE_PAUSE) {
            Flags.getInstance().isVideoPauseState = true;
        } else {
            Flags.getInstance().isVideoPauseState = false;
        }
        if (getCurrentState() == CURRENT_STATE_PAUSE && Flags.getInstance().mVideoAdIsOpen) {
            requestADfromSDK();
        }

    }

    public void setStartClickListener(StartClickListener mStartClickListener) {
        startClickListener = mStartClickListener;
    }

    public void setStartClickNoWifiListener(StartClickListenerNoWifi startClickListenerNoWifi) {
        this.startClickListenerNoWifi = startClickListenerNoWifi;
    }

    /**
     * Changes the corner radius and forces a relayout and redraw, so the next draw uses the new
     * mask.
     */
    public void setRectAdius(float adius) {
        rect_adius = adius;
        requestLayout();
        invalidate();
    }

    /**
     * Changes only the icon and the manager's mute setting. Unlike the mute button, it does not
     * write Flags.
     */
    public void setSound(boolean isSoundOff) {
        this.isSoundOff = isSoundOff;
        if (this.isSoundOff) {
            sound_iv.setImageResource(R.mipmap.vocal_off);
            GSYVideoManager.instance().setNeedMute(true);
        } else {
            sound_iv.setImageResource(R.mipmap.vocal_on);
            GSYVideoManager.instance().setNeedMute(false);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        int type = GSYVideoType.getShowType();
        if (type != showType) {
            GSYVideoType.setShowType(showType);
        }
        if (view != null) {
            view.setVisibility(visibility);
            if (view.getId() == R.id.bottom_progressbar) {
                view.setVisibility(GONE);
            }
        }
    }

    //设置视频当前播放的时间。
    public void setPlayProgress(int currentTime) {
        remain.setText(CommonUtil.stringForTime(currentTime));
        mCurrentPosition = currentTime;
        mTouchingProgressBar = false;
    }

    /**
     * Only on mobile data, shows the start button and replaces its click handler. The new handler
     * toggles playback and then asks DirectionalFlowUtil whether video may play. The button is
     * hidden when play is refused, or when play is allowed with play type 100.
     */
    public void showTrafficeTip(Context context) {
        this.context = context;
        L.e(TAG, "showTrafficeTip");
        if (playButton != null && NetworkUtils.isMobileNetwork()) {
            playButton.setVisibility(VISIBLE);
            playButton.setOnClickListener(v -> {
                clickStartIcon();
                DirectionalFlowUtil directionalFlowUtil = new DirectionalFlowUtil();
                directionalFlowUtil.setListener(new DirectionalFlowUtil.DirectionalListener() {
                    @Override
                    public void videoPlay(boolean isVideoCanPlay, int videoRetCode, int videoPlayType) {
                        if (isVideoCanPlay) {
                            if (videoPlayType == 100) {
                                trafficTipToast();
                            }

                        } else {
                            trafficTipToast();
                        }

                    }

                    @Override
                    public void gamePlay(boolean isGameCanPlay, int gameRetCode, int videoPlayType) {

                    }
                }).directHandle(0, null);
            });
        }
    }

    // 移动网络下隐藏播放按钮
    final void trafficTipToast() {
        L.e(TAG, "trafficTipToast");
        if (!NetworkUtils.isMobileNetwork()) {
            return;
        }
        L.e(TAG, "trafficTipToast GONE");
        setViewShowState(playButton, GONE);
    }

    /**
     * Reinstalls the traffic-tip handling and a start listener. That listener runs after each
     * start press and keeps the shared pause flag and the button's visibility in line with the new
     * state. The first press that plays on mobile data clears the one-time switch-to-mobile flags.
     */
    public void handleNetChangedShow(Context context, String netType) {
        showTrafficeTip(context);
        setStartClickListener(() -> {
            if (getCurrentState() == CURRENT_STATE_PAUSE) {
                Flags.getInstance().isVideoPauseState = true;
                playButton.setVisibility(VISIBLE);
            } else {
                Flags.getInstance().isVideoPauseState = false;
                if (Flags.getInstance().isWifiToMobileNet && Flags.getInstance().isFirstToast) {
                    Flags.getInstance().isWifiToMobileNet = false;
                    Flags.getInstance().isFirstToast = false;
                }
                playButton.setVisibility(View.GONE);
            }
        });
    }

    public void startPlay() {
        startPlay(true);
    }

    /**
     * With checkTraffice false, playback resumes only on Wi-Fi. This is how a seek that ends while
     * paused avoids starting video on mobile data. Before restoring, the ad layout is hidden.
     */
    public void startPlay(boolean checkTraffice) {
        // checkTraffice为false时，仅在wifi下继续播放
        if (!checkTraffice && !NetworkUtils.isWifiConnected()) {
            return;
        }
        if (video_ad_layout != null) {
            video_ad_layout.setVisibility(View.GONE);
        }

        videoPlayFromLastPosition();
    }

    @Override
    public void onVideoPause() {
        L.e(TAG, "onVideoPause");
        cancelAnimationHandler();
        saveVideoProcessToLocal();
        if (loadingView.getVisibility() == VISIBLE) {
            loadingView.setVisibility(GONE);
        }

        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (playButton != null) {
                playButton.setVisibility(VISIBLE);
            }
        }
        super.onVideoPause();
        Flags.getInstance().isVideoPauseState = true;
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        saveVideoProcessToLocal();
        return super.onSurfaceDestroyed(surface);
    }

    public void saveVideoProcessToLocal() {
        // The saved progress is in milliseconds, except for a finished video, which stores 1000.
        // The restore path never reads that 1000 because it first checks for the completed state.
        // The total-time label text is kept so a finished video can show its length without
        // loading.
        VideoStateBean bean = new VideoStateBean();
        bean.state = mCurrentState;
        bean.totalTime = total.getText().toString();
        bean.manualPause = mManualPause;
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            bean.progress = 1000;
        } else {
            bean.progress = getCurrentPositionWhenPlaying();
        }
        String beanEntity = new Gson().toJson(bean);
        SPUtils.putShareValue("VIDEO_SP", mOriginUrl, beanEntity);
    }

    public void saveVideoProcessToLocal(SeekBar seekBar) {
        VideoStateBean bean = new VideoStateBean();
        bean.state = CURRENT_STATE_PLAYING;
        bean.manualPause = mManualPause;
        bean.totalTime = total.getText().toString();
        try {
            // Turns the 0 to 1000 seek position into milliseconds. Position 500 of a 120000 ms
            // video gives 60000. The long cast keeps the product from overflowing int. The state
            // is saved as playing, so the restore path seeks instead of showing replay. A failed
            // duration read saves 0.
            bean.progress = (long) seekBar.getProgress() * getDuration() / 1000;
        } catch (Exception e) {
            bean.progress = 0;
        }
        String beanEntity = new Gson().toJson(bean);
        SPUtils.putShareValue("VIDEO_SP", mOriginUrl, beanEntity);
    }

    @Override
    protected void prepareVideo() {
        // Applies the shared mute setting before the base class prepares the media, so the new
        // stream starts at the right volume.
        setSound(Flags.getInstance().video_sound_off);
        super.prepareVideo();
    }

    @Override
    public void onPrepared() {
        // Records in the shared Flags that some video has reached the prepared state.
        Flags.getInstance().hasVideoPlayed = true;
        super.onPrepared();
    }

    private void requestADfromSDK() {
        // Does nothing in the no-game build. Otherwise, in fullscreen it only fills in the missing
        // context.
        if (Globals.NO_GAME_VERSION) {
            return;
        }
        if (isIfCurrentIsFullscreen() && context == null) {
            context = Utils.getContext();
        }
    }

    @Override
    protected void touchDoubleUp() {
        //双击不做处理
    }

    @Override
    protected void onClickUiToggle() {
        L.e(TAG, "onClickUiToggle");
        if (ll_bottom.getVisibility() == VISIBLE) {
            clearBottom();
            cancelAnimationHandler();
            if (videoClickCallBack != null) {
                videoClickCallBack.show(false, true);
            }
            if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                playButton.setVisibility(VISIBLE);
            }
        } else {
            showBottom();
            if (mCurrentState != CURRENT_STATE_AUTO_COMPLETE
                    && mCurrentState != CURRENT_STATE_PAUSE) {
                startAnimationHandler();
            }
            if (videoClickCallBack != null) {
                videoClickCallBack.show(true, false);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        cancelAnimationHandler();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        L.e(TAG, "onStopTrackingTouch");
        // A seek made while paused or finished is saved first and then restored through
        // startPlay(false). That resumes from the chosen point only on Wi-Fi. During playback it
        // just restarts the auto-hide.
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE
                || mCurrentState == CURRENT_STATE_PAUSE) {
            saveVideoProcessToLocal(seekBar);
            startPlay(false);
        } else {
            startAnimationHandler();
        }
    }

    public void showBottom() {
        // Clearing pending fades first stops an earlier fade's end handler from hiding the views
        // just made visible.
        mBottomProgressBar.clearAnimation();
        ll_bottom.clearAnimation();
        playButton.clearAnimation();

        mBottomProgressBar.setVisibility(GONE);
        ll_bottom.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
    }

    /**
     * The reverse of showBottom: the thin bar shows while the full controls and button hide, and
     * the click callback hears the controls are gone.
     */
    public void clearBottom() {
        mBottomProgressBar.clearAnimation();
        ll_bottom.clearAnimation();
        playButton.clearAnimation();

        mBottomProgressBar.setVisibility(VISIBLE);
        ll_bottom.setVisibility(GONE);
        playButton.setVisibility(GONE);

        if (videoClickCallBack != null) {
            videoClickCallBack.show(false, false);
        }
    }

    public void alphaGoneContentView() {
        // A paused video keeps its controls; the timer's fade is ignored.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            return;
        }
        if (ll_bottom.getVisibility() == VISIBLE) {
            startAnimation(ll_bottom);
        }

        if (playButton.getVisibility() == VISIBLE) {
            startAnimation(playButton);
        }
    }

    public void hideBottomImediateLy() {
        ll_bottom.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
    }

    //重置播放位置
    private void resetPlayPosition() {
        // Stores the current state with totalProcess as progress under the same key as the other
        // saves, so whichever write comes last wins.
        if (TextUtils.isEmpty(mOriginUrl) || context == null) {
            return;
        }
        VideoStateBean bean = new VideoStateBean();
        bean.state = getCurrentState();
        bean.progress = totalProcess;
        String beanEntity = new Gson().toJson(bean);
        SPUtils.putShareValue("VIDEO_SP", mOriginUrl, beanEntity);
    }

    //从上次的保存位置播放视频
    public void videoPlayFromLastPosition() {
        // With no saved JSON, the seek position is left alone and the current mManualPause value
        // decides whether to start.
        VideoStateBean bean = null;
        String json = SPUtils.getShareString("VIDEO_SP", mOriginUrl);
        if (!TextUtils.isEmpty(json)) {
            bean = new Gson().fromJson(json, VideoStateBean.class);

            // A finished video is not started. The replay icon, the saved total time and the full
            // bar are shown instead, and the completed state is written back with progress 1000.
            if (bean.state == CURRENT_STATE_AUTO_COMPLETE) {
                bean.progress = 1000;
                setSeekOnStart(1000);
                mProgressBar.setProgress(1000);
                String jsonValues = new Gson().toJson(bean);
                SPUtils.putShareValue("VIDEO_SP", mOriginUrl, jsonValues);
                playButton.setImageResource(R.mipmap.icon_replay);
                playButton.setVisibility(VISIBLE);
                mThumbImageViewLayout.setVisibility(GONE);
                total.setText(checkTime(bean.totalTime));
                if (pageType == 2) {
                    remain.setText(checkTime(bean.totalTime));
                } else {
                    remain.setText(CommonUtil.stringForTime(0));
                }
                showBottom();
                return;
            }
            setSeekOnStart(bean.progress);
            mManualPause = bean.manualPause;
        }

        // Starts only when the user has not paused this video and auto-play is on in Flags. The
        // pause flag is cleared either way, so progress updates resume.
        if (!mManualPause && Flags.getInstance().isAutoPlay) {
            startPlayLogic();

        }
        Flags.getInstance().isVideoPauseState = false;
    }

    private String checkTime(String totalTime) {
        // An empty saved total, as from an older record with no time text, shows as "00:00".
        return TextUtils.isEmpty(totalTime) ? "00:00" : totalTime;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stores the down and up coordinates and then always passes the event on, so base gesture
        // handling is unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mUpX = (int) event.getX();
                mUpY = (int) event.getY();
                break;
        }
        return super.onTouch(v, event);
    }

    private boolean showAd(String type) {
        // True only for the "brand" and "redirect" types.
        if ("brand".equals(type) || "redirect".equals(type)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Types 2, 1 and 3 set the bottom margin to 116, 15 and 70 dp. Any other type keeps the
     * current margin, but the alignment rule is still added and the params reapplied.
     */
    public void changeBottomStyle(int type) {
        if (ll_bottom == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
        if (type == 2) {
            layoutParams.bottomMargin = ScreenUtils.dp2px(116);

        } else if (type == 1) {
            layoutParams.bottomMargin = ScreenUtils.dp2px(15);

        } else if (type == 3) {
            layoutParams.bottomMargin = ScreenUtils.dp2px(70);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        ll_bottom.setLayoutParams(layoutParams);
    }

    @Override
    protected void resolveThumbImage(View mThumbImageViewLayout) {
        L.e(TAG, "resolveThumbImage");
        if (this.mThumbImageViewLayout != null) {
            this.mThumbImageViewLayout.removeAllViews();
            this.mThumbImageViewLayout.addView(mThumbImageViewLayout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mThumbImageViewLayout.getLayoutParams();
            if (pageType == 1) {
                layoutParams.height = LayoutParams.MATCH_PARENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            mThumbImageViewLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fades from 30% opacity to fully transparent over 800 ms. At the end the view is set GONE,
     * and when it is the bottom control bar the thin progress bar takes its place.
     */
    public void startAnimation(final View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
        alphaAnimation.setDuration(800);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(GONE);
                if (bottom_progressbar != null && view.getId() == R.id.layout_bottom) {
                    bottom_progressbar.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.clearAnimation();
        view.setAnimation(alphaAnimation);
    }

    /**
     * Reattaches the texture view and makes this view the manager's listener again, so playback
     * can continue in this view after the surface or owner changes.
     */
    public void setSurfaceToPlay() {
        L.e(TAG, "setSurfaceToPlay");
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();
    }

    public interface UiStateListener {
        void normal();
    }

    public interface VideoListener {
        void start();
    }

    public interface StartClickListener {
        public void click();
    }

    public interface StartClickListenerNoWifi {
        public void click();
    }

    public interface VideoClickCallBack {
        void show(boolean showBtn, boolean isAnim);
    }

    public interface BehaviorCallBack {
        void report();
    }

    public interface VideoFinishPlayCallBack {
        void finish();
    }
}
