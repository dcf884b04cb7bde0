/*
 * Downloads gift files into an app-private gift_file directory and records, in the gift_kv store,
 * which URLs have finished. downloadGifts keeps only the URLs with no stored path and passes them
 * to FileDownloadHelper as one batch. The shared downloadListener writes url to target file path
 * when a task completes, and later downloadGifts calls skip those URLs. downloadGift fetches one
 * URL and uses the default listener only when the caller passes none. saveGiftFilePath lets a
 * caller record a path itself.
 */
package download

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.tencent.mmkv.MMKV
import java.io.File
import appcontext.AppContext
import downloader.FileDownloadHelper
import util.AppLog
import storage.KvStoreHolder

public class GiftDownloadManager private constructor() {
    /**
     * The path ends with a separator, so it names the directory that downloads go into.
     */
    private val giftFileDir: String = AppContext.getContext().filesDir.path + File.separator + "gift_file" + File.separator
    private val giftKv: MMKV = KvStoreHolder.getInstance().getKv("gift_kv")

    public fun downloadGifts(files: List<String>) {
        try {
            val needDownloadGifts: ArrayList<String> = ArrayList()
            for (item in files) {
                try {
                    // A missing key returns the empty default, so a null or empty value means the
                    // file was never recorded and must be fetched.
                    val value = giftKv.getString(item, "")
                    if (value.isNullOrEmpty()) {
                        needDownloadGifts.add(item)
                    }
                } catch (e: OutOfMemoryError) {
                    AppLog.e("NewGiftDownloadManager", "OOM while checking file: " + item + ", error: " + e.message)
                    needDownloadGifts.add(item)
                } catch (e: Exception) {
                    AppLog.e("NewGiftDownloadManager", "Error checking file: " + item + ", error: " + e.message)
                    needDownloadGifts.add(item)
                }
            }

            // With every URL already recorded, no download call is made at all.
            if (needDownloadGifts.isNotEmpty()) {
                FileDownloadHelper.instance.downloadFiles(needDownloadGifts, giftFileDir, true, downloadListener)
            }
        } catch (e: OutOfMemoryError) {
            AppLog.e("NewGiftDownloadManager", "OOM in downloadGifts: " + e.message)
        } catch (e: Exception) {
            AppLog.e("NewGiftDownloadManager", "Error in downloadGifts: " + e.message)
        }
    }

    public fun downloadGift(url: String, giftFileDownloadListener: FileDownloadListener?) {
        // A non-null caller listener replaces the default one, so its completion does not write to
        // gift_kv unless the caller does so, for example through saveGiftFilePath.
        FileDownloadHelper.instance.downloadFile(url, giftFileDir, giftFileDownloadListener ?: downloadListener)
    }

    public fun saveGiftFilePath(url: String, path: String) {
        try {
            giftKv.putString(url, path)
        } catch (e: OutOfMemoryError) {
            AppLog.e("NewGiftDownloadManager", "OOM in saveGiftFilePath: " + url)
        } catch (e: Exception) {
            AppLog.e("NewGiftDownloadManager", "Error in saveGiftFilePath: " + e.message)
        }
    }

    /**
     * Saves url -> the downloaded file's path when a download completes. downloadGifts reads that
     * entry to skip the URL next time.
     */
    private val downloadListener: FileDownloadListener = object : FileDownloadListener() {
        override fun warn(task: BaseDownloadTask?) {
        }

        override fun completed(task: BaseDownloadTask?) {
            // A null task stores nothing.
            if (task != null) {
                val path = task.getTargetFilePath()
                giftKv.putString(task.getUrl(), path)
            }
        }

        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        }

        override fun error(task: BaseDownloadTask?, e: Throwable?) {
        }
    }

    public companion object {
        /**
         * The instance is made on the first getInstance call and is shared after that.
         */
        private val instanceLazy = lazy {
            GiftDownloadManager()
        }

        public fun getInstance(): GiftDownloadManager = instanceLazy.value
    }
}
