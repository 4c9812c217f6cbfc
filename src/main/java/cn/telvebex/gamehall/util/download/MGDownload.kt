/*
 * Wraps the OkDownload library in one shared object that starts, cancels and inspects downloads
 * described by a DownloadEntity. Every call rebuilds a DownloadTask from the entity's url, dir and
 * file name rather than keeping task objects. The mutable settings are read each time a task is
 * built, so they shape only tasks built after a change. Progress and end events from enqueued
 * tasks pass through one internal listener to whatever downloadListener holds when each event
 * fires.
 */
package cn.telvebex.gamehall.util.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

import java.io.Serializable

object MGDownload {

    var maxParallelRunningCount = 3
        set(value) {
            field = value
            // The starting value 3 is only stored here; the dispatcher is told the limit only when
            // this property is assigned.
            DownloadDispatcher.setMaxParallelRunningCount(value)
        }
    var passIfAlreadyCompleted = true
    var minIntervalMillisCallbackProcess = 500
    var connectionCount = 3
    var downloadListener: DownloadListener1? = null

    /**
     * downloadListener is looked up on every callback, so it can be swapped after tasks are
     * queued, and events are dropped while it is null.
     */
    private val internalDownloadListener = object : DownloadListener1() {
        override fun taskStart(
            task: DownloadTask,
            model: Listener1Assist.Listener1Model
        ) {
            downloadListener?.taskStart(task, model)
        }

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            model: Listener1Assist.Listener1Model
        ) {
            downloadListener?.taskEnd(task, cause, realCause, model)
        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            downloadListener?.progress(task, currentOffset, totalLength)
        }

        override fun connected(
            task: DownloadTask,
            blockCount: Int,
            currentOffset: Long,
            totalLength: Long
        ) {
            downloadListener?.connected(task, blockCount, currentOffset, totalLength)
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            downloadListener?.retry(task, cause)
        }
    }

    fun start(downloadEntity: DownloadEntity) {
        // 开启续传下载
        createTask(downloadEntity).enqueue(internalDownloadListener)
    }

    fun cancel(downloadEntity: DownloadEntity) {
        // A newly built task with the same url, dir and file name is cancelled, not a reference to
        // the enqueued one.
        createTask(downloadEntity).cancel()
    }

    fun cancelAndRemove(downloadEntity: DownloadEntity) {
        // Cancelling first and then dropping the stored breakpoint info means a later start cannot
        // resume and begins from zero.
        cancel(downloadEntity)
        OkDownload.with().breakpointStore().remove(createTask(downloadEntity).id)
    }

    /**
     * These queries take the three path fields directly, so no task is built.
     */
    fun getStatus(downloadEntity: DownloadEntity): StatusUtil.Status =
        StatusUtil.getStatus(downloadEntity.url, downloadEntity.dir, downloadEntity.fileName)

    fun getCurrentInfo(downloadEntity: DownloadEntity): BreakpointInfo? =
        StatusUtil.getCurrentInfo(downloadEntity.url, downloadEntity.dir, downloadEntity.fileName)

    fun isCompleted(downloadEntity: DownloadEntity): Boolean =
        StatusUtil.getStatus(
            downloadEntity.url,
            downloadEntity.dir,
            downloadEntity.fileName
        ) == StatusUtil.Status.COMPLETED

    /**
     * Settings are copied into the task at build time, so a later change does not touch tasks
     * already built.
     */
    private fun createTask(downloadEntity: DownloadEntity): DownloadTask =
        DownloadTask.Builder(
            downloadEntity.url,
            downloadEntity.dir,
            downloadEntity.fileName
        )
            .setMinIntervalMillisCallbackProcess(minIntervalMillisCallbackProcess)
            .setPassIfAlreadyCompleted(passIfAlreadyCompleted)
            .setConnectionCount(connectionCount)
            .build()

    data class DownloadEntity(
        val url: String,
        val dir: String,
        val fileName: String,
        val md5: String
    ) : Serializable
}
