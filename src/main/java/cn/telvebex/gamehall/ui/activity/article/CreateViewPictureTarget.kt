/*
 * Receives a Glide bitmap load for one picture page of the media detail activity. On failure, the
 * progress bar gives way to the failure layout. On success, the bitmap is shown and cached in the
 * activity's picMap under its position. The page on screen then waits on
 * CreateViewPictureLayoutListener so the enter transition plays first, while any other page goes
 * straight to loadGifPic.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean
import cn.telvebex.gamehall.widget.zoom.PhotoView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class CreateViewPictureTarget(
    val activity: ArticleMediaDetailActivity,
    val pictureView: PhotoView?,
    val position: Int,
    val loadingView: ProgressBar?,
    val imageloadfailRl: RelativeLayout?,
    val bean: MediaBaseBean
) : SimpleTarget<Bitmap>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        loadingView?.visibility = View.GONE
        imageloadfailRl?.visibility = View.VISIBLE
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        pictureView?.setImageBitmap(resource)
        activity.picMap.put(position, resource) //更新缓存的图片
        loadingView?.visibility = View.GONE
        imageloadfailRl?.visibility = View.GONE
        //判断是否是当前显示的图片
        if (activity.currentPosition == position) {
            // INVISIBLE keeps the view in layout, so it still gets a width that the global layout
            // listener can wait for while it serves as the transition target.
            pictureView?.visibility = View.INVISIBLE
            //为Transition设置监听
            activity.imageTransitionUtil?.setTargetImageView(pictureView)
            pictureView?.viewTreeObserver?.addOnGlobalLayoutListener(
                CreateViewPictureLayoutListener(this, resource)
            )
        } else {
            // Pages not on screen skip the transition and hand the bitmap with its own width and
            // height to loadGifPic at once.
            activity.loadGifPic(
                bean.objectUrl,
                pictureView,
                loadingView,
                resource.width,
                resource.height,
                position,
                resource
            )
        }
    }
}
