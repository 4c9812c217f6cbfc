/*
 * Full-screen video player built on GSY's StandardGSYVideoPlayer that picks a display mode from a
 * portrait flag, decides on auto-start and restyles the start button and cover. setPortrait must
 * be called before startPlay and resolveThumbImage for the mode and the cover size to follow it.
 * Auto-start needs Wi-Fi with auto-play enabled, or either global auto flag, and any tap on the
 * video sets both global flags. Taps are told apart from drags by how far the finger moved between
 * down and up, and every tap is handled as a click on the start icon.
 */
package cn.telvebex.gamehall.widget.video

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import cn.telvebex.gamehall.R
import cn.telvebex.gamehall.config.Flags
import cn.telvebex.gamehall.config.Globals
import cn.telvebex.gamehall.util.L
import cn.telvebex.gamehall.util.NetworkUtils

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 全屏播放专用
 */
class FullVideo : StandardGSYVideoPlayer {
    /**
     * Each constructor resets the global show type to 0 through initAttr.
     */
    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag) {
        initAttr(context)
    }

    constructor(context: Context) : super(context) {
        initAttr(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttr(context, attrs)
    }

    private var loadingView: ProgressBar? = null
    private var playButton: ImageView? = null
    /**
     * 1 means portrait; any other value is treated as landscape.
     */
    private var portrait: Int = 0
    /**
     * Touch-down and touch-up coordinates, kept between events to measure how far the finger
     * moved.
     */
    private var downX: Double = 0.toDouble()
    private var downY: Double = 0.toDouble()
    private var upX: Double = 0.toDouble()
    private var upY: Double = 0.toDouble()

    private fun initAttr(context: Context?, attrs: AttributeSet? = null) {
        GSYVideoType.setShowType(0)
    }
    override fun getLayoutId(): Int {
        return R.layout.migu_full_video
    }
    override fun init(context: Context?) {
        super.init(context)
        playButton = findViewById(R.id.start)
        loadingView = findViewById(R.id.loadingView)
    }

    fun startPlay() {
        // Portrait uses show type 4 and anything else uses 0; the global type is written only when
        // it differs.
        val i = if (portrait == 1) {
            4
        } else {
            0
        }
        if (GSYVideoType.getShowType() != i) {
            GSYVideoType.setShowType(i)
        }
        // Start only with Wi-Fi and auto-play on, or when a global flag was set by an earlier tap.
        if ((NetworkUtils.isWifiConnected() && Flags.getInstance().isAutoPlay) || Globals.FULLVIDEO_4G_AUTO || Globals.FULLVIDEO_WIFI_AUTO) {
            startPlayLogic()
        }
    }

    fun setPortrait(portrait: Int) {
        this.portrait = portrait
    }

    fun setSound(off: Boolean, view: ImageView?) {
        // The mute choice is saved in Flags first, so prepareVideo can reapply it later; a null
        // view changes only the sound, not the icon.
        Flags.getInstance().video_sound_off = off
        if (off) {
            view?.setImageResource(R.mipmap.vocal_off)
            GSYVideoManager.instance().isNeedMute = true
        } else {
            view?.setImageResource(R.mipmap.vocal_on)
            GSYVideoManager.instance().isNeedMute = false
        }
    }

    override fun changeUiToNormal() {
        mThumbImageViewLayout.visibility = View.VISIBLE
        // Uses the same condition as startPlay, so the start button stays hidden whenever playback
        // begins on its own.
        if ((Flags.getInstance().isAutoPlay && NetworkUtils.isWifiConnected()) || Globals.FULLVIDEO_4G_AUTO || Globals.FULLVIDEO_WIFI_AUTO) {
            mStartButton.visibility = View.GONE
        } else {
            mStartButton.visibility = View.VISIBLE
        }
        updateStartImage()
    }


    override fun changeUiToPlayingShow() {
        hideCover()
        mStartButton.visibility = View.GONE
        updateStartImage()
    }


    override fun changeUiToPauseShow() {
        mStartButton.visibility = View.VISIBLE
        updateStartImage()
    }


    override fun changeUiToError() {
        mThumbImageViewLayout.visibility = View.VISIBLE
        mStartButton.visibility = View.VISIBLE
        mVideoAllCallBack?.onStatePause()
        updateStartImage()
    }

    override fun prepareVideo() {
        super.prepareVideo()
        setSound(Flags.getInstance().video_sound_off, null)
        // The cover stays up while preparing and is hidden by hideCover once playback shows.
        mThumbImageViewLayout.visibility = View.VISIBLE
    }

    private fun hideCover() {
        if (mThumbImageViewLayout.visibility == View.GONE)
            return
        // The cover disappears 200 ms after playback shows; the early return skips posting again
        // once it is gone.
        Handler().postDelayed({
            mThumbImageViewLayout.visibility = View.GONE
        }, 200)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event matches no branch, but true is still returned.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.getX().toDouble()
                downY = event.getY().toDouble()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                upX = event.getX().toDouble()
                upY = event.getY().toDouble()
                // Movement under 5 px counts as a tap: down (10,10) and up (13,14) give exactly 5,
                // which counts as a finger move. A cancel is measured like a release.
                if (Math.hypot(upX - downX, upY - downY) < 5) {
                    onClickUiToggle()
                } else {
                    mVideoAllCallBack?.onFingerMove()
                }
            }
        }
        // Returning true for every event makes this view take the whole gesture.
        return true
    }

    override fun onClickUiToggle() {
        L.e("bugs", "onClickUiToggle")
        // Every tap goes to the start icon's play/pause action instead of showing or hiding
        // controls.
        clickStartIcon()
    }

    override fun clickStartIcon() {
        super.clickStartIcon()
        // After any click, both global flags are set, so later startPlay and changeUiToNormal
        // calls auto-start whatever the network.
        Globals.FULLVIDEO_4G_AUTO = true
        Globals.FULLVIDEO_WIFI_AUTO = true
    }

    override fun updateStartImage() {
        // State 2 shows the play image; every other state, 5 and 7 included, ends on the pause
        // image.
        if (mCurrentState != 5 && mCurrentState != 7) {
            if (mCurrentState == 2) {
                playButton?.setImageResource(R.mipmap.recommend_video_play)
            } else {
                playButton?.setImageResource(R.mipmap.recommend_video_pause)
            }
        } else {
            playButton?.setImageResource(R.mipmap.recommend_video_pause)
        }
    }

    /**
     * 更新封面图
     */

    override fun resolveThumbImage(thumb: View?) {
        // The thumb must already carry RelativeLayout.LayoutParams or the cast throws. In portrait
        // it fills the parent; otherwise it keeps its own size and is centred, and a click on it
        // acts as a tap.
        if (mThumbImageViewLayout != null && thumb != null) {
            mThumbImageViewLayout.removeAllViews()
            mThumbImageViewLayout.addView(thumb)
            mThumbImageViewLayout.setOnClickListener { onClickUiToggle() }
            val layoutParams = thumb.layoutParams as RelativeLayout.LayoutParams
            if (portrait == 1) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            thumb.layoutParams = layoutParams
        }

    }
}
