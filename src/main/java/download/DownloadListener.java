/*
 * Narrows FileDownloadListener's callbacks to two. completed is forwarded to onCompleted, which
 * subclasses must implement, and error goes to onFailed, whose default only logs the URL and the
 * throwable. Pending, progress, paused and warn are left empty, so a subclass hears nothing until
 * the task ends.
 */
package download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import util.AppLog;

/**
 * What a download through DownloadHelper reports: onCompleted with the finished task (its file at
 * getTargetFilePath). A failed download is logged.
 */
public abstract class DownloadListener extends FileDownloadListener {

    protected abstract void onCompleted(BaseDownloadTask task);

    /**
     * Override to react to a failure; calling super keeps the log line.
     */
    protected void onFailed(BaseDownloadTask task, Throwable e) {
        AppLog.e("DownloadHelper", "download failed: " + task.getUrl() + " " + e);
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        onCompleted(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        onFailed(task, e);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
