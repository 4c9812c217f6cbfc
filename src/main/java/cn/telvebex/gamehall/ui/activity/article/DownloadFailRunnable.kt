/*
 * On a failed picture save, hides the listener's loading view if it has one and toasts the
 * failure.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.view.View

internal class DownloadFailRunnable(
    private val listener: DownloadPictureListener
) : Runnable {
    override fun run() {
        listener.loadingView?.visibility = View.GONE
        listener.activity.showToast("保存失败")
    }

}
