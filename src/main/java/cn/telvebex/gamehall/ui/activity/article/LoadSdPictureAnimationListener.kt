package cn.telvebex.gamehall.ui.activity.article

import cn.telvebex.gamehall.util.imageutil.ImageTransitionUtil

/**
 * Once the enter transition of the shown page ends, its HD picture replaces the preview.
 */
internal class LoadSdPictureAnimationListener(
    private val layoutListener: LoadSdPictureLayoutListener
) : ImageTransitionUtil.AnimationListener {
    override fun end() {
        val target = layoutListener.target
        if (target.activity.isActivityDestroyed || target.position == null) {
            return
        }
        target.activity.loadHdPic(
            target.url,
            target.imageView,
            target.imageloadfailLayout,
            target.loadingView,
            true,
            target.position
        )
    }
}
