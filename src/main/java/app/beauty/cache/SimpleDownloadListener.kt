/*
 * Gives the pending, progress, paused, error and warn callbacks of FileDownloadListener empty
 * bodies, so subclasses implement only completed and failures pass silently.
 */
package app.beauty.cache

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

abstract class SimpleDownloadListener : FileDownloadListener() {

    override fun error(task: BaseDownloadTask?, e: Throwable?) {}

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    override fun warn(task: BaseDownloadTask?) {}
}
