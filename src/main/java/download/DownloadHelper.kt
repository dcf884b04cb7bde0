package download

import appcontext.AppContext
import downloader.FileDownloadHelper
import java.io.File

/**
 * Downloads one file of the room's effects (a box or car animation) into the app's cache
 * ("effects"), under the name FileDownloader gives its URL; the listener hears when it is there.
 */
class DownloadHelper private constructor() {

    /** The folder the effect files go to. */
    fun downloadDir(): String = File(AppContext.getContext().cacheDir, "effects").absolutePath

    fun download(url: String, listener: DownloadListener) {
        FileDownloadHelper.instance.downloadFile(url, downloadDir(), listener)
    }

    companion object {
        @JvmStatic
        val instance: DownloadHelper by lazy { DownloadHelper() }
    }
}
