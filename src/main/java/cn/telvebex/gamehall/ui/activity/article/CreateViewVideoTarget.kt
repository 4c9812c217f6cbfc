/*
 * Receives the Glide cover-image load for a video page. On failure, the video view is shown at
 * once. For the page on screen, the enter animation is also marked finished and playback starts
 * with no transition. On success, the bitmap is cached in picMap by position. Only on the page on
 * screen is it also set on the hidden cover view, made the transition target and handed to
 * CreateViewVideoLayoutListener, which runs the transition and then starts play.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import cn.telvebex.gamehall.util.NetworkUtils
import cn.telvebex.gamehall.widget.video.AutoPlayShortVideo
import cn.telvebex.gamehall.widget.zoom.PhotoView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class CreateViewVideoTarget(
    val activity: ArticleMediaDetailActivity,
    val position: Int,
    val pictureView: PhotoView?,
    val videoView: AutoPlayShortVideo?
) : SimpleTarget<Bitmap>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        videoView?.visibility = View.VISIBLE
        // Only the page on screen starts playing; other pages just show their video view.
        if (activity.currentPosition == position) {
            activity.isEnterAnimFinish = true
            if (NetworkUtils.isMobileNetwork()) {
                (activity.videoMap[activity.currentPosition] as AutoPlayShortVideo?)?.startPlay()
            } else {
                (activity.videoMap[activity.currentPosition] as AutoPlayShortVideo?)?.startPlay()
            }
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Cached for every page, but only the page on screen also gets the bitmap on its cover
        // view below.
        activity.picMap.put(position, resource) //更新缓存的图片
        //判断是否是当前显示的图片
        if (activity.currentPosition == position) {
            pictureView?.setImageBitmap(resource)
            pictureView?.visibility = View.INVISIBLE
            //为Transition设置监听
            activity.imageTransitionUtil?.setTargetImageView(pictureView)
            pictureView?.viewTreeObserver?.addOnGlobalLayoutListener(
                CreateViewVideoLayoutListener(
                    this
                )
            )
        }
    }
}
