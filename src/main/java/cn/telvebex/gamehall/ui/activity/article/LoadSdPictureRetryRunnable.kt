package cn.telvebex.gamehall.ui.activity.article

/**
 * Posted 1 s after the preview of a page that is not shown; loads that page's HD picture over
 * the preview.
 */
internal class LoadSdPictureRetryRunnable(
    private val target: LoadSdPictureTarget
) : Runnable {
    override fun run() {
        if (target.activity.isActivityDestroyed || target.position == null) {
            return
        }
        target.activity.loadHdPic(
            target.url,
            target.imageView,
            target.imageloadfailLayout,
            target.loadingView,
            false,
            target.position
        )
    }
}
