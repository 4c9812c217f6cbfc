/*
 * Waits for the picture view to be laid out, then runs the activity's enter transition. When the
 * transition ends, it passes the already decoded bitmap, its size and the page position to
 * loadGifPic. CreateViewPictureTarget registers this listener, and the listener reads its fields.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.graphics.Bitmap
import android.view.ViewTreeObserver
import cn.telvebex.gamehall.util.imageutil.ImageTransitionUtil

internal class CreateViewPictureLayoutListener(
    private val target: CreateViewPictureTarget,
    private val resource: Bitmap
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener stays registered until a layout pass gives a non-zero width. The `!!`
        // throws if pictureView is null.
        if (target.pictureView!!.width > 0) {
            // Removed before the transition starts so a later layout pass cannot start it a second
            // time.
            target.pictureView.viewTreeObserver
                .removeOnGlobalLayoutListener(this)
            target.activity.imageTransitionUtil
                ?.enterAnimation(object : ImageTransitionUtil.AnimationListener {
                    override fun end() {
                        target.activity.loadGifPic(
                            target.bean.objectUrl,
                            target.pictureView,
                            target.loadingView,
                            resource.width,
                            resource.height,
                            target.position,
                            resource
                        )
                    }
                })
        }
    }
}
