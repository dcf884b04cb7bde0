package downloader

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader

/** Downloads files with FileDownloader into a directory, each under the name FileDownloader gives its URL. */
class FileDownloadHelper private constructor() {

    /** Downloads [urls] into [dir], all at once when [parallel], else one after another; [listener] hears each task. */
    fun downloadFiles(urls: List<String>, dir: String, parallel: Boolean, listener: FileDownloadListener) {
        val tasks = ArrayList<BaseDownloadTask>()
        for (url in urls) {
            tasks.add(FileDownloader.getImpl().create(url).setPath(dir, true))
        }
        val queue = FileDownloadQueueSet(listener)
        if (parallel) {
            queue.downloadTogether(tasks)
        } else {
            queue.downloadSequentially(tasks)
        }
        queue.start()
    }

    /** Downloads one [url] into [dir]. */
    fun downloadFile(url: String, dir: String, listener: FileDownloadListener) {
        FileDownloader.getImpl().create(url).setPath(dir, true).setListener(listener).start()
    }

    companion object {
        @JvmStatic
        val instance: FileDownloadHelper by lazy { FileDownloadHelper() }
    }
}
