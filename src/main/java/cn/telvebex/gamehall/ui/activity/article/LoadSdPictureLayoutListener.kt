/*
 * Waits for the picture view to get a width and removes itself, then starts the enter transition.
 * It compares the picture's aspect ratio fw with the screen's to decide how.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.os.Handler
import android.view.ViewTreeObserver
import cn.telvebex.gamehall.util.ScreenUtils

internal class LoadSdPictureLayoutListener(
    val target: LoadSdPictureTarget,
    val fw: Float
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (target.imageView!!.width > 0) {
            target.imageView.viewTreeObserver.removeOnGlobalLayoutListener(
                this
            )
            // Example: a 1080x1920 screen has ratio 0.5625, and a 1000x4000 picture has fw 0.25,
            // which is smaller. So the transition is delayed 100 ms through
            // LoadSdPictureDelayRunnable, unless the activity is already destroyed. Pictures at
            // least as wide as the screen ratio start the enter animation at once.
            if (fw < (ScreenUtils.getRelScreenWidth().toFloat()) / ScreenUtils.getRelScreenHeight()) {
                //图片宽高比小于屏幕宽高比时延迟处理
                if(!target.activity.isActivityDestroyed) {
                    Handler().postDelayed(
                        LoadSdPictureDelayRunnable(
                            this
                        ), 100
                    )
                }
            } else {
                target.activity.imageTransitionUtil?.enterAnimation(
                    LoadSdPictureAnimationListener(
                        this
                    )
                )
            }
        }
    }
}
