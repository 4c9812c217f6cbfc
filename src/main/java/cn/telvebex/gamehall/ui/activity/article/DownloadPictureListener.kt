/*
 * Receives callbacks from the picture downloader and moves each one to the main thread. Progress
 * goes through runOnUiThread, and complete, cancel and fail go through a main-looper Handler. The
 * posted runnables read the activity, loadingView and filePath held here.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import cn.telvebex.gamehall.util.L
import cn.telvebex.gamehall.util.update.DownloadLinstener

internal class DownloadPictureListener(
    val activity: ArticleMediaDetailActivity,
    val loadingView: ProgressBar?,
    val filePath: String
) : DownloadLinstener {
    override fun donwloading(current: Long, total: Long) {
        activity.runOnUiThread(
            DownloadProgressRunnable(
                current,
                total
            )
        )
    }

    override fun complete() {
        L.e("download_complete")
        // Completion work is skipped once the activity is destroyed, while cancel and fail post
        // their runnables without that check.
        if(!activity.isActivityDestroyed) {
            Handler(Looper.getMainLooper()).post(
                DownloadCompleteRunnable(
                    this
                )
            )
        }
    }

    override fun cancel() {
        Handler(Looper.getMainLooper()).post(
            DownloadCancelRunnable(
                this
            )
        )
    }

    override fun fail() {
        Handler(Looper.getMainLooper()).post(
            DownloadFailRunnable(
                this
            )
        )
        L.e("download_fail")
    }
}
