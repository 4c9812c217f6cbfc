package cn.telvebex.gamehall.ui.activity.article

/**
 * Runs the enter transition 100 ms after the layout pass, for pictures narrower than the screen.
 */
internal class LoadSdPictureDelayRunnable(
    private val layoutListener: LoadSdPictureLayoutListener
) : Runnable {
    override fun run() {
        layoutListener.target.activity.imageTransitionUtil?.enterAnimation(
            LoadSdPictureAnimationListener(
                layoutListener
            )
        )
    }
}
