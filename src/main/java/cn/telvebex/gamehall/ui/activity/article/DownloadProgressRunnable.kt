package cn.telvebex.gamehall.ui.activity.article

import cn.telvebex.gamehall.util.L

/**
 * Runs on the UI thread with the bytes downloaded so far; the spinner stays as it is, so only the
 * progress is logged.
 */
internal class DownloadProgressRunnable(
    private val current: Long,
    private val total: Long
) : Runnable {
    override fun run() {
        L.e("download_progress $current/$total")
    }
}
