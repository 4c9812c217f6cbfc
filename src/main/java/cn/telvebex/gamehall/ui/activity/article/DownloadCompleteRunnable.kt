/*
 * Runs on the main thread after a picture download completes. It hides the progress bar, tells the
 * user where the file was saved, and asks the media scanner to index the file at filePath.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.content.Intent
import android.net.Uri
import android.view.View
import java.io.File

internal class DownloadCompleteRunnable(
    private val listener: DownloadPictureListener
) : Runnable {
    override fun run() {
        listener.loadingView?.visibility = View.GONE
        listener.activity.showToast("保存到 sd卡/miguplayPicture 目录下")
        // Any exception while building the file URI or sending the broadcast is only printed; the
        // toast has already been shown by then.
        try {
            val file = File(listener.filePath)
            val uri = Uri.fromFile(file)
            listener.activity.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
