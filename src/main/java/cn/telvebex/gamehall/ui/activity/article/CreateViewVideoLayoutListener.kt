/*
 * Waits for the video cover view to get a width, removes itself so it runs once, then plays the
 * activity's enter transition. When the transition ends, it hides the cover, shows the video view
 * and marks the enter animation finished. It then starts the AutoPlayShortVideo that videoMap
 * holds for the activity's current position.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.view.View
import android.view.ViewTreeObserver
import cn.telvebex.gamehall.util.NetworkUtils
import cn.telvebex.gamehall.util.imageutil.ImageTransitionUtil
import cn.telvebex.gamehall.widget.video.AutoPlayShortVideo

internal class CreateViewVideoLayoutListener(
    private val target: CreateViewVideoTarget
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // No width means layout has not finished. The listener then waits for the next pass, and
        // the `!!` throws if pictureView is null.
        if (target.pictureView!!.width > 0) {
            target.pictureView.viewTreeObserver.removeOnGlobalLayoutListener(
                this
            )
            target.activity.imageTransitionUtil?.enterAnimation(
                object : ImageTransitionUtil.AnimationListener {
                    override fun end() {
                        //隐藏默认图
                        target.pictureView!!.visibility = View.INVISIBLE
                        //视频显示
                        target.videoView?.visibility = View.VISIBLE
                        target.activity.isEnterAnimFinish = true
                        // Both branches make the same startPlay call, so playback starts whatever
                        // the network type. A missing map entry casts to null, and then nothing is
                        // started.
                        if (NetworkUtils.isMobileNetwork()) {
                            (target.activity.videoMap[target.activity.currentPosition] as
                                    AutoPlayShortVideo?)?.startPlay()
                        } else {
                            (target.activity.videoMap[target.activity.currentPosition] as
                                    AutoPlayShortVideo?)?.startPlay()
                        }
                    }
                }
            )
        }
    }
}
