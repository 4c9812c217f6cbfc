/*
 * A video player view built on StandardGSYVideoPlayer that clips itself to rounded corners, keeps
 * its start icon, loading spinner, bottom bar and remaining-time text in step with the playback
 * state, and remembers each video's state and position. Whenever playback pauses, completes or is
 * saved, the position is written as JSON through SPUtils under "VIDEO_SP" and keyed by mOriginUrl.
 * startPrepare, clickStartIcon and videoPlayFromLastPosition read that entry back and pass it to
 * setSeekOnStart, so a video resumes where it stopped. Automatic start happens only on Wi-Fi with
 * the auto-play flag set. The shared Flags singleton records the pause state for other screens.
 */
package cn.telvebex.gamehall.widget.video;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.Globals;
import cn.telvebex.gamehall.model.bean.VideoStateBean;
import cn.telvebex.gamehall.util.DirectionalFlowUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.Utils;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class SimpleVideo extends StandardGSYVideoPlayer {
    final String TAG = "SimpleVideo";
    /**
     * Remaining-time label, written by setProgressAndTime, setRemainTime, setPlayProgress and
     * videoPlayFromLastPosition.
     */
    public TextView remain2;
    ProgressBar bottom_progressbar;
    ProgressBar loadingView;
    public RelativeLayout video_ad_layout;
    RelativeLayout ad_close_layout;
    ImageView video_advertisement;
    SeekBar progress;
    ImageView background;
    /**
     * Only the two accessors below read or write this value; nothing else in this class uses it.
     */
    private int position;
    private View click_view;
    StartClickListener startClickListener;
    VideoListener videoListener;
    UiStateListener uiStateListener;
    StartClickListenerNoWifi startClickListenerNoWifi;
    /**
     * Assigned only in showTrafficeTip and requestADfromSDK, and null until then;
     * isStartPositonPlay and resetPlayPosition skip the preference store while it is null.
     */
    Context context;
    /**
     * Filled in by onTouch on down and up events; no other code in this class reads them.
     */
    private int mDownX, mDownY, mUpX, mUpY;
    /**
     * Fired once, through setProgressAndTime, after playback passes ten seconds.
     */
    private BehaviorCallBack behaviorCallBack;
    public void setBehaviorCallBack(BehaviorCallBack behaviorCallBack){
        this.behaviorCallBack = behaviorCallBack;
    }
    public View getClick_view() {
        return click_view;
    }
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    public interface TrafficDialogClickCallBack{
        void onClick();
    }
    public interface BehaviorCallBack{
        void report();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Binds this player's own widgets from simple_video; mStartButton is looked up again here,
        // so the start control used throughout is the view with id start.
        remain2 = (TextView) findViewById(cn.telvebex.gamehall.R.id.remain2);
        click_view = findViewById(cn.telvebex.gamehall.R.id.click_view);
        bottom_progressbar = (ProgressBar) findViewById(cn.telvebex.gamehall.R.id.bottom_progressbar);
        mStartButton = findViewById(cn.telvebex.gamehall.R.id.start);

        loadingView = (ProgressBar) findViewById(cn.telvebex.gamehall.R.id.loadingView);

        video_ad_layout = (RelativeLayout) findViewById(cn.telvebex.gamehall.R.id.video_ad_layout);
        video_advertisement = (ImageView)findViewById(cn.telvebex.gamehall.R.id.video_advertisement);
        ad_close_layout = (RelativeLayout) findViewById(cn.telvebex.gamehall.R.id.ad_close_layout);
        background = (ImageView) findViewById(cn.telvebex.gamehall.R.id.simplevideo_bg);

    }

    public SimpleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // Field initializers have run by this point, so with no attributes the defaults stay:
        // radiusType "4" (no clipping) and a radius of 23 px.
        init(context, null);
    }

    public SimpleVideo(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Covers the whole view after onLayout and serves as both layer bounds and mask shape in draw.
     */
    private final RectF roundRect = new RectF();
    /**
     * Corner radius in pixels, taken from the videoRadius attribute or from setRectAdius.
     */
    private float rect_adius = 23f;
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();
    /**
     * "4" turns clipping off, "1" keeps the bottom corners square, "2" keeps the top corners
     * square, and any other value, including null, rounds all four corners.
     */
    public String radiusType = "4";//视频圆角


    /**
     * Makes the behaviour report fire at most once; nothing in this class resets it.
     */
    private boolean hasReported = false;

    @SuppressLint("ResourceType")
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray obtainedAttributes = context.obtainStyledAttributes(attrs, R.styleable.AutoPlayShortVideo);
            // getString gives null when the attribute is absent, and that null rounds all four
            // corners in draw.
            radiusType = obtainedAttributes.getString(R.styleable.AutoPlayShortVideo_radiusType);
            // The 5f default applies only when videoRadius is missing, and the result is then
            // passed through ScreenUtils.calculateValueFloat.
            rect_adius = obtainedAttributes.getDimension(R.styleable.AutoPlayShortVideo_videoRadius,5f);
            rect_adius = ScreenUtils.calculateValueFloat(rect_adius);
            obtainedAttributes.recycle();
        }

        // view is draw to round rect
        maskPaint.setAntiAlias(true);
        // With SRC_IN, the second layer in draw keeps its pixels only where the first layer
        // painted the white shape.
        final PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        maskPaint.setXfermode(srcInMode);
        // paint rect is to inner round rect.
        zonePaint.setAntiAlias(true);
        // any color is ok, used to calculate zone.
        zonePaint.setColor(Color.WHITE);
    }

    @Override
    public int getLayoutId() {
        // The ids looked up in init(Context) have to exist in this layout; otherwise those fields
        // are null and later visibility calls on them throw.
        return R.layout.simple_video;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();
        // Re-set on every layout pass so the mask follows size changes.
        roundRect.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // With clipping on, the white rounded shape is drawn into a new layer, and corner squares
        // are filled in for types "1" and "2". Example: a 400×300 view with radius 23 and type "1"
        // fills (0,277)-(23,300) and (377,277)-(400,300), so only the top corners stay rounded.
        // The player then draws into a second layer painted with SRC_IN, and restore composites it
        // onto the shape.
        if ("4".equals(radiusType)){
            super.draw(canvas);
        }else {
            canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);
            if ("1".equals(radiusType)) {
                canvas.drawRect(0, roundRect.bottom - rect_adius, rect_adius,
                        roundRect.bottom, zonePaint);
                canvas.drawRect(roundRect.right - rect_adius,
                        roundRect.bottom - rect_adius,
                        roundRect.right,
                        roundRect.bottom, zonePaint);
            } else if ("2".equals(radiusType)) {
                canvas.drawRect(0, 0, rect_adius, rect_adius, zonePaint);
                canvas.drawRect(roundRect.right - rect_adius, 0,
                        roundRect.right,
                        rect_adius, zonePaint);
            }
            canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        }
    }
    @Override
    protected void updateStartImage() {
        // An ENPlayView start control animates over 4000 ms and plays only while playing; an
        // ImageView swaps icons instead.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(4000);
            if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.pause_small);
            } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.play_small);
            }else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE){
                imageView.setImageResource(R.mipmap.icon_replay);
                resetPlayPosition();
            }else {
                imageView.setImageResource(R.mipmap.play_small);
            }
        }
    }


    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // Updates are dropped while paused, so the bar and time text freeze at the last value.
        if (mCurrentState == GSYVideoView.CURRENT_STATE_PAUSE) {
            return;
        }
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if (mBottomProgressBar != null) {
            // A progress of 0 is not applied, so a zero tick never empties the bar.
            if (progress != 0) mBottomProgressBar.setProgress(progress);
        }

        if (currentTime > 0) {
            // currentTime is in milliseconds; 11000 gives i = 11 and fires the report, while 10999
            // gives 10 and does not.
            int i = currentTime / 1000;
            if (behaviorCallBack != null && i>10 && !hasReported) {
                hasReported = true;
                behaviorCallBack.report();
            }
            // For example, totalTime 60000 and currentTime 15000 show the 45000 ms that remain.
            remain2.setText(CommonUtil.stringForTime(totalTime - currentTime));

        }
    }

    @Override
    public void onAutoCompletion() {
        // Replaces the base completion handling and does not call super; the window cast needs the
        // activity context to be an Activity.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseNetWorkState();
        // The completion callback fires only when this view is still the manager's current
        // listener.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    //播放完成回调
    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        // Shows both containers and the start button and hides loading and thumbnail; the lock
        // button shows only in fullscreen when locking is enabled.
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);

        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        // In the completed state this shows the replay icon and clears the saved position.
        updateStartImage();
    }
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        if (uiStateListener!=null){
            uiStateListener.normal();
        }
        // The ad overlay is hidden only while the global video-ad flag is on.
        if (Flags.getInstance().mVideoAdIsOpen){
            if (video_ad_layout !=null){
                video_ad_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The Handler is bound to the calling thread's looper; the thumbnail and spinner disappear
        // 500 ms later, while videoListener.start runs at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mThumbImageViewLayout.setVisibility(View.GONE);
                if (loadingView != null){
                    loadingView.setVisibility(View.GONE);
                }
            }
        },500);
        if (videoListener !=null){
            videoListener.start();
        }
    }
    public interface VideoListener{
        void start();
    }
    public interface UiStateListener{
        void normal();
    }
    @Override
    protected void clickStartIcon() {
        // Only used to load the saved position into the seek-on-start value; the returned code is
        // ignored.
        isStartPositonPlay();
        // A state of 2 hides the spinner; any other state shows it before the base class acts on
        // the click.
        if (getCurrentState() == 2){
            if (loadingView != null){
                loadingView.setVisibility(GONE);
            }
        }else {
            if (loadingView != null){
                loadingView.setVisibility(VISIBLE);
            }
            if (mCurrentState == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE){
                if (mStartButton instanceof ImageView) {
                    ImageView imageView = (ImageView) mStartButton;
                    imageView.setImageResource(R.mipmap.play_small);
                }
            }
        }
        // The no-Wi-Fi listener runs before the base start/pause handling, and startClickListener
        // runs after it, so it sees the new state.
        if (startClickListenerNoWifi !=null){
            startClickListenerNoWifi.click();
        }
        super.clickStartIcon();
        if (startClickListener !=null){
            startClickListener.click();
        }
        boolean isPause = getCurrentState() == CURRENT_STATE_PAUSE;
        Flags.getInstance().isVideoPauseState = isPause;
        boolean isVideoAdIsOpen = Flags.getInstance().mVideoAdIsOpen;

        // The pause flag in Flags is refreshed after every click, and the ad request runs only
        // when the click has paused playback.
        if (getCurrentState() == CURRENT_STATE_PAUSE && isVideoAdIsOpen){
            requestADfromSDK();
        }
    }
    public interface StartClickListener{
        void click();
    }
    public void setStartClickListener(StartClickListener startClickListener){
        this.startClickListener =startClickListener;
    }
    public interface StartClickListenerNoWifi{
        void click();
    }
    public void setStartClickNoWifiListener(StartClickListenerNoWifi startClickListenerNoWifi){
        this.startClickListenerNoWifi =startClickListenerNoWifi;
    }
    public void setVideoListener(VideoListener videoListener){
        this.videoListener = videoListener;
    }
    /**
     * The value is used as given in pixels, without the scaling applied to the XML attribute.
     */
    public void setRectAdius(float recadius) {
        rect_adius = recadius;
        requestLayout();
        invalidate();
    }

    @Override
    protected void setViewShowState(View view, int visibility) {

        // Beyond the view passed in, every call re-derives start button, spinner and bottom bar
        // visibility from mCurrentState, so those three must be bound here.
        if (view != null) {
            view.setVisibility(visibility);
        }
        L.e("state_11", mCurrentState);
        // Forces the player's global show type to 4 on every call.
        if (GSYVideoType.getShowType() != 4) {
            GSYVideoType.setShowType(4);
        }
        if (mCurrentState == GSYVideoView.CURRENT_STATE_PREPAREING) {
            loadingView.setVisibility(View.VISIBLE);
            mStartButton.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            // Stopped states show the start button and hide the bottom bar; running states do the
            // reverse.
            if (mCurrentState == GSYVideoView.CURRENT_STATE_NORMAL || mCurrentState == GSYVideoView.CURRENT_STATE_ERROR
                    || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_PAUSE) {
                mStartButton.setVisibility(View.VISIBLE);
                bottom_progressbar.setVisibility(View.GONE);
            } else {
                mStartButton.setVisibility(View.GONE);
                bottom_progressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void touchDoubleUp() {

    }

    public void setRemainTime(long remainTime){
        // A value of 0 keeps the current text.
        if (remainTime == 0){
            return ;
        }else {
            // The long is narrowed to int before formatting; if formatting throws, the failure is
            // logged and the old text stays.
            int time = (int) remainTime;
            try {
                remain2.setText(CommonUtil.stringForTimeS(time));
            }catch (Exception e){
                L.e("时间转换异常");
            }

        }
    }

    /**
     * 设置播放进度
     * @param progress
     */
    public void setPlayProgress(int progress){
        // Shows the given position in the time label, stores it as the current position and clears
        // the dragging flag.
        remain2.setText(CommonUtil.stringForTime(progress));
        mCurrentPosition = progress;
        mTouchingProgressBar = false;
    }


    public void showTrafficeTip(Context context){
        // Storing the context here is what lets isStartPositonPlay and resetPlayPosition use the
        // preference store.
        this.context = context;
        if (mStartButton != null){
            mStartButton.setVisibility(View.VISIBLE);
            // The start button's click handler is replaced only on a mobile network; on other
            // networks the button is just made visible.
            if (NetworkUtils.isMobileNetwork()){
                mStartButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickStartIcon();
                        new DirectionalFlowUtil().setListener(new DirectionalFlowUtil.DirectionalListener() {
                            @Override
                            public void videoPlay(boolean hasBalance, int percent, int videoTime) {
                                // The start button is hidden when there is no balance, or when
                                // there is balance and videoTime equals 100.
                                if (hasBalance && videoTime==100){
                                    trafficTipToast();
                                }else if(!hasBalance){
                                    trafficTipToast();
                                }
                            }

                            @Override
                            public void gamePlay(boolean hasBalance, int percent, int gameTime) {

                            }
                        }).directHandle(0,null);

                    }
                });
            }

        }
    }

    private void trafficTipToast() {

        if (mStartButton != null){
            // After the button is hidden, setViewShowState reapplies the state rule, so in normal,
            // error, completed or paused states the button becomes visible again.
            mStartButton.setVisibility(View.GONE);
        }
        if (mStartButton!=null){
            setViewShowState(mStartButton,GONE);
        }
    }

    public void handleNetChangedShow(Context context){
        showTrafficeTip(context);
        // After each start click the pause flag is updated, and the button is hidden unless
        // playback is now paused.
        setStartClickListener(new StartClickListener() {
            @Override
            public void click() {

                if (getCurrentState() == CURRENT_STATE_PAUSE){
                    Flags.getInstance().isVideoPauseState = true;
                }else {
                    Flags.getInstance().isVideoPauseState = false;
                    mStartButton.setVisibility(View.GONE);
                }
            }
        });
    }

    public void startPlay(GSYBaseVideoPlayer s, Context context, boolean flag){
        // Set to true first, so every early return below leaves the paused flag true.
        Flags.getInstance().isVideoPauseState = true;
        if (context instanceof BaseActivity){
            // Nothing happens while the hosting BaseActivity is not resumed.
            if (!((BaseActivity) context).isOnResume){
                return;
            }
        }
        // Playback starts only on Wi-Fi with auto-play enabled; in every other case the shared
        // manager is paused.
        if (CommonUtil.isWifiConnected(context)){
            if (!Flags.getInstance().isAutoPlay){
                GSYVideoManager.onPause();
                return;
            }
        }else {
            GSYVideoManager.onPause();
            return;
        }
        if (video_ad_layout != null){
            video_ad_layout.setVisibility(View.GONE);
        }
        // Resumes from the saved position; the flag becomes false only if playback actually starts
        // there.
        this.videoPlayFromLastPosition();
    }

    @Override
    public void onVideoPause() {
        // Saved before super.onVideoPause, so the stored state is the state before pausing, such
        // as playing.
        saveVideoProcessToLocal();
        if (NetworkUtils.isMobileNetwork()){
            // Uses the context stored by an earlier showTrafficeTip call, which may still be null.
            showTrafficeTip(context);
        }else {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                if (mStartButton!=null){
                    mStartButton.setVisibility(View.VISIBLE);
                }
            }else if (mCurrentState == CURRENT_STATE_PAUSE){
                mStartButton.setVisibility(View.GONE);
            }
        }
        super.onVideoPause();
        Flags.getInstance().isVideoPauseState = true;
    }
    /**
     * 保存视频状态和进度到本地
     */
    public void saveVideoProcessToLocal(){
        // Writes state and current position as JSON under "VIDEO_SP", keyed by the video URL.
        VideoStateBean videoStateBean = new VideoStateBean();
        videoStateBean.state = mCurrentState;
        videoStateBean.progress = getCurrentPositionWhenPlaying();
        String videoState = new Gson().toJson(videoStateBean);
        SPUtils.putShareValue("VIDEO_SP", mOriginUrl, videoState);
    }

    @Override
    public void onPrepared() {
        // Sets the global has-played flag before the base class handles preparation.
        Flags.getInstance().hasVideoPlayed = true;
        super.onPrepared();
    }

    private void requestADfromSDK() {
        // Returns at once when NO_GAME_VERSION is set; otherwise it only fills a missing context
        // in fullscreen.
        if (Globals.NO_GAME_VERSION) {
            return;
        }
        if (isIfCurrentIsFullscreen() && context == null) {
            context = Utils.getContext();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records touch coordinates but always returns whatever the base class decides.
        L.e(TAG, "onTouch");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mUpX = (int) event.getX();
                mUpY = (int) event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouch(v, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        L.e(TAG, "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        L.e(TAG, "onInterceptTouchEvent");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.e(TAG, "onTouchEvent");
        return super.onTouchEvent(event);
    }

    private boolean showAd(String isvideoarea) {
        // True only for "brand" or "redirect"; null and any other value give false.
        return "brand".equals(isvideoarea) || "redirect".equals(isvideoarea);
    }

    public int isStartPositonPlay(){
        VideoStateBean videoStateBean = null;
        // Returns 1 when there is no URL, no context, no saved entry, or when parsing does not
        // yield a VideoStateBean, because a null result fails instanceof.
        if (TextUtils.isEmpty(mOriginUrl)){
            return 1;
        }
        if (context != null) {
            String videoValue = SPUtils.getShareString("VIDEO_SP", mOriginUrl);
            if (TextUtils.isEmpty(videoValue)){
                return 1;
            }
            Object videoObjectValue = new Gson().fromJson(videoValue, VideoStateBean.class);
            if ( videoObjectValue instanceof VideoStateBean){
                videoStateBean = (VideoStateBean) videoObjectValue;
            } else {
                return 1;
            }
        }else {
            return 1;
        }
        // Once a saved entry is found, its position is always applied; the return value then
        // depends only on whether the saved state was playing.
        setSeekOnStart(videoStateBean.progress);
        if (videoStateBean.state != GSYVideoPlayer.CURRENT_STATE_PLAYING){
            return GSYVideoPlayer.CURRENT_STATE_PLAYING;
        }
        return 4;
    }

    /**
     * reset playPosition when video play complete
     */
    private void resetPlayPosition(){
        VideoStateBean videoStateBean = null;
        if (TextUtils.isEmpty(mOriginUrl)){
            return ;
        }
        // Stores state playing with position 0, so the next restore starts from the beginning;
        // this is skipped when there is no URL or no context.
        if (context != null) {
            videoStateBean = new VideoStateBean();
            videoStateBean.state = GSYVideoPlayer.CURRENT_STATE_PLAYING;
            videoStateBean.progress = 0L;
            String videoState = new Gson().toJson(videoStateBean);
            SPUtils.putShareValue("VIDEO_SP", mOriginUrl, videoState);
        }else {
            return ;
        }
    }

    @Override
    public void startPrepare() {
        // Runs before every base prepare so the saved position becomes the seek target; unlike
        // isStartPositonPlay, this needs no context.
        if (!TextUtils.isEmpty(mOriginUrl)){
            String videoValue = SPUtils.getShareString("VIDEO_SP", mOriginUrl);
            if (!TextUtils.isEmpty(videoValue)){
                VideoStateBean videoStateBean = new Gson().fromJson(videoValue, VideoStateBean.class);
                setSeekOnStart(videoStateBean.progress);
            }
        }
        super.startPrepare();
    }

    public void directFlowDeal(){
        // Runs the same balance check as the start button's mobile handler, but without starting
        // playback, and only on a mobile network.
        if (NetworkUtils.isMobileNetwork()){
           new DirectionalFlowUtil().setListener(new DirectionalFlowUtil.DirectionalListener() {
               @Override
               public void videoPlay(boolean hasBalance, int percent, int videoTime) {
                   if (hasBalance && videoTime == 100){
                       trafficTipToast();
                   }else if(!hasBalance){
                       trafficTipToast();
                   }
               }

               @Override
               public void gamePlay(boolean hasBalance, int percent, int gameTime) {

               }
           }).directHandle(0,null);
        }
    }

    /**
     * 从历史记录中恢复视频
     */
    public void videoPlayFromLastPosition(){
        VideoStateBean videoStateBean = null;
        String videoValue = SPUtils.getShareString("VIDEO_SP", mOriginUrl);
        if (!TextUtils.isEmpty(videoValue)) {
            Gson gson = new Gson();
            videoStateBean = gson.fromJson(videoValue, VideoStateBean.class);
            if (videoStateBean != null) {
                setSeekOnStart(videoStateBean.progress);
                // A saved completed state shows the replay icon and "00:00" and returns without
                // starting, so the paused flag stays as it was.
                if (videoStateBean.state == CURRENT_STATE_AUTO_COMPLETE){
                    if (mStartButton instanceof ImageView) {
                        ImageView imageView = (ImageView) mStartButton;
                        imageView.setImageResource(R.mipmap.icon_replay);
                    }
                    remain2.setText("00:00");
                    return;
                }
            }
        }
        // Also reached when nothing is saved, and then playback starts from the default position.
        startPlayLogic();
        Flags.getInstance().isVideoPauseState = false;
    }

    @Override
    protected void prepareVideo() {
        // Mute is set on the shared manager before every prepare, so each video starts silent.
        GSYVideoManager.instance().setNeedMute(true);
        super.prepareVideo();
    }

    public void saveVideoState() {
        // Both branches store mCurrentState and the current position; the first writes the playing
        // constant, which equals mCurrentState there.
        if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            VideoStateBean videoStateBean = new VideoStateBean();
            videoStateBean.state = GSYVideoPlayer.CURRENT_STATE_PLAYING;
            videoStateBean.progress = getCurrentPositionWhenPlaying();
            String videoState = new Gson().toJson(videoStateBean);
            SPUtils.putShareValue("VIDEO_SP", mOriginUrl, videoState);
        } else {
            VideoStateBean videoStateBean = new VideoStateBean();
            videoStateBean.state = mCurrentState;
            videoStateBean.progress = getCurrentPositionWhenPlaying();
            String videoState = new Gson().toJson(videoStateBean);
            SPUtils.putShareValue("VIDEO_SP", mOriginUrl, videoState);
        }

    }
    // 设置时间文本是否可见
    public void setTimeTextVis(int visibility) {
        if (remain2 == null) {
            // 时间文本尚未初始化时直接返回
            return;
        }
        remain2.setVisibility(visibility);
    }

    /**
     * 重新挂载渲染视图并恢复播放状态
     */
    public void setSurfaceToPlay(){
        // The texture view is added again before this player registers as the manager's listener,
        // and checkoutState then runs against both.
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();
    }
}
