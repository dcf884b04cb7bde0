package download

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/**<p>{@link FileDownloadListener} 的默认空实现</p>
 * 可选择性的重写某些方法
 */
public open class DefaultDownloadListener : FileDownloadListener() {

    protected override fun warn(task: BaseDownloadTask) {

    }

    protected override fun pending( task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

    }

    protected override fun paused( task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

    }

    protected override fun progress( task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

    }

    protected override fun error( task: BaseDownloadTask, e: Throwable?) {

    }

    /**
     * completed has no empty default: it throws AbstractMethodError unless a subclass overrides it. Every
     * other callback does nothing.
     */
    protected override fun completed(task: BaseDownloadTask?) {
        throw AbstractMethodError()
    }
}
