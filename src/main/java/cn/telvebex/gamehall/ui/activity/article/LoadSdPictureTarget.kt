/*
 * Receives a Glide bitmap load for a picture page and zooms tall pictures to fit the screen width
 * before showing them. It computes the picture's aspect ratio fw and a fit factor fs, applies a
 * zoom level to the PhotoView and caches the bitmap in picMap. The page on screen then passes fw
 * to LoadSdPictureLayoutListener for the enter transition. Other pages schedule
 * LoadSdPictureRetryRunnable after one second.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import cn.telvebex.gamehall.util.ScreenUtils
import cn.telvebex.gamehall.widget.zoom.PhotoView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class LoadSdPictureTarget(
    val activity: ArticleMediaDetailActivity,
    val position: Int?,
    val imageView: PhotoView?,
    val loadingView: ProgressBar?,
    val imageloadfailLayout: RelativeLayout?,
    val url: String
) : SimpleTarget<Bitmap>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        loadingView?.visibility = View.GONE
        imageloadfailLayout?.visibility = View.VISIBLE
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (activity.currentPosition == position) {
            imageView?.visibility = View.INVISIBLE
        }

        val picWidth = resource.width
        val picHeight = resource.height

        val fw =
            (picWidth.toFloat()) / picHeight //longpic
        // fs is the screen-width-to-picture-width ratio times the picture-height-to-screen-height
        // ratio. Example: on 1080x1920, a 1000x4000 picture gives 1.08 × 2.083 ≈ 2.25.
        val fs =
            ScreenUtils.getRelScreenWidth() / (picWidth.toFloat()) * ((picHeight.toFloat()) / ScreenUtils.getRelScreenHeight())

        var scallLevel = 1f
        // Only portrait pictures with fs of at least 1 are zoomed, to scallLevel = fs; every other
        // picture keeps level 1.
        if (fs >= 1) {
            if (picWidth < picHeight) {
                scallLevel = fs
            }
        }

        loadingView?.visibility = View.GONE
        imageloadfailLayout?.visibility = View.GONE
        imageView?.setImageBitmap(resource)
        // The zoom levels become the base level, four times it, and four times it again, so the
        // fitted zoom is the lowest level.
        imageView?.setScaleLevels(scallLevel, (4 * scallLevel), 4 * scallLevel)
        imageView?.setScale(scallLevel, 0f, 0f, false)

        // Cached whether or not this page is on screen, keyed by the nullable position.
        activity.picMap.put(position, resource) //更新缓存的图片

        //判断是否是当前显示的图片
        if (activity.currentPosition == position) {
            // INVISIBLE rather than GONE keeps the view in layout, so the listener still sees a
            // width while it is the transition target.
            imageView?.visibility = View.INVISIBLE
            //为Transition设置监听
            activity.imageTransitionUtil?.setTargetImageView(imageView)
            imageView?.viewTreeObserver?.addOnGlobalLayoutListener(
                LoadSdPictureLayoutListener(
                    this,
                    fw
                )

            )
        } else {
            // Pages not on screen skip the transition and schedule LoadSdPictureRetryRunnable
            // after 1000 ms.
            Handler().postDelayed(
                LoadSdPictureRetryRunnable(
                    this
                ), 1000
            )
        }
    }
}
