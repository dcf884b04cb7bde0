/*
 * Keeps beauty-effect resources (a SenseMe package, filters, makeups, stickers and styles) as
 * files under one base folder and records each file's path through the DAOs of SenseDatabase. init
 * has to run first, because it sets the folder and the lateinit DAOs that the download and resolve
 * methods read. The resolve methods take lists of items and look each one up by md5. They then
 * check the stored file's actual MD5 and either copy the cached path onto the item or clear it.
 * For filters, makeups and styles, a cleared item starts a background download whose listener
 * saves the path and inserts the record, while stickers only get a state and are fetched on
 * demand.
 */
package app.beauty.cache

import android.content.Context
import android.text.TextUtils
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.SenseMEEntity
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickBean
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickerItem
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickerState
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleParentBean
import com.rentavan.melo.thirds.av.agora.beauty.db.SenseDatabase
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import dao.SenseFilterDao
import dao.SenseMakeupDao
import dao.SenseMeDao
import dao.SenseStickerDao
import dao.SenseStyleDao
import util.Md5Utils
import java.io.File
import java.util.UUID

/**
 * Subfolder names are appended directly to fileFolderPath, so the base path must end with a
 * separator: a base of "/cache/" gives "/cache/senseFilter/".
 */
private const val dirSenseMe = "senseME"
private const val dirSticker = "senseSticker"
private const val dirFilter = "senseFilter"
private const val dirMakeup = "senseMakeup"

/**
 * One shared instance, reached only through instance because the constructor is private.
 */
class SenseCacheManager private constructor() {

    /**
     * Null until init; checkFolderPath and setFaceAuthConfig treat null or empty as not
     * initialized.
     */
    private var fileFolderPath: String? = null
    private var context: Context? = null
    /**
     * The DAOs are set only in init, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var senseMEDao: SenseMeDao
    private lateinit var senseStickerDao: SenseStickerDao
    private lateinit var senseFilterDao: SenseFilterDao
    lateinit var senseMakeupDao: SenseMakeupDao
    lateinit var senseStyleDao: SenseStyleDao

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the manager is created once on first access,
         * even from several threads.
         */
        private val instanceHolder = lazy { createInstance() }

        val instance: SenseCacheManager
            get() = instanceHolder.value

        private fun createInstance() = SenseCacheManager()
    }

    //检查路径是否为空
    private fun checkFolderPath() {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank folder stops
        // downloadSenseMe with an exception.
        if (TextUtils.isEmpty(fileFolderPath)) {
            throw RuntimeException("FileFolderPath is not null")
        }
    }

    //下载filter
    private fun downloadFilter(filterItem: FilterItem) {
        // Each download gets a fresh random file name, so the same filter fetched twice lands in
        // two files. Only completed is handled: on error nothing is stored and the item keeps a
        // null cachePath.
        val filePath = fileFolderPath + dirFilter + File.separator
        FileDownloader.getImpl().create(filterItem.url)
            .setPath(filePath + UUID.randomUUID().toString() + ".bin")
            .setListener(object : SimpleDownloadListener() {
                override fun completed(task: BaseDownloadTask?) {
                    // The path is set on the item that was passed in, so a caller holding the list
                    // from resolveFilters sees it once the download ends; a null task stores a
                    // null path.
                    filterItem.cachePath = task?.path
                    senseFilterDao.insert(filterItem)
                }
            })
            .start()
    }

    //下载makeup
    private fun downloadMakeup(makeup: MakeupsItem) {
        // Same flow as downloadFilter, but the file is saved with a .zip extension in the makeup
        // subfolder.
        val filePath = fileFolderPath + dirMakeup + File.separator
        FileDownloader.getImpl().create(makeup.url)
            .setPath(filePath + UUID.randomUUID().toString() + ".zip")
            .setListener(object : SimpleDownloadListener() {
                override fun completed(task: BaseDownloadTask?) {
                    makeup.cachePath = task?.path
                    senseMakeupDao.insert(makeup)
                }
            })
            .start()
    }

    fun init(context: Context, fileFolderPath: String) {
        this.context = context
        this.fileFolderPath = fileFolderPath
        // The !! turns a missing database or DAO into a NullPointerException here rather than at
        // first use.
        this.senseMEDao = (SenseDatabase.getDatabase(context)?.getSenseMeDao())!!
        this.senseFilterDao = (SenseDatabase.getDatabase(context)?.getFilterDao())!!
        this.senseStickerDao = (SenseDatabase.getDatabase(context)?.getStickerDao())!!
        this.senseMakeupDao = (SenseDatabase.getDatabase(context)?.getMakeupDao())!!
        this.senseStyleDao = (SenseDatabase.getDatabase(context)?.getStyleDao())!!
    }


    /**
     * Compares ignoring case, so "AB12" matches "ab12". A null actual gives false, and a non-null
     * actual compared with a null expected is also false.
     */
    private fun isMd5Match(actual: String?, expected: String?): Boolean {
        return actual?.equals(expected, ignoreCase = true) ?: false
    }

    /**
     * Keeps one SenseMe package. The cached one is reused only if a record exists for the same
     * url, has a path, has a stored md5 equal to the new md5, and its file on disk still hashes to
     * that md5. Any failed check drops every record and downloads again into a file named by the
     * current time in milliseconds.
     */
    fun downloadSenseMe(newSenseMe: SenseMEEntity?) {
        checkFolderPath()
        // An entity without url or md5 is ignored, but only after the folder check, which can
        // still throw.
        if (newSenseMe == null || TextUtils.isEmpty(newSenseMe.url) || TextUtils.isEmpty(newSenseMe.md5)) {
            return
        }
        val senseMe: SenseMEEntity? = senseMEDao.findByUrl(newSenseMe.url)
        if (senseMe == null || TextUtils.isEmpty(senseMe.cachePath)
            || !isMd5Match(senseMe.md5, newSenseMe.md5)
            || !isMd5Match(Md5Utils.getFileMd5(senseMe.cachePath), newSenseMe.md5)
        ) {
            // Records are removed before the new file arrives, so senseMeCachePath returns null
            // until the listener inserts newSenseMe.
            senseMEDao.deleteAll()
            val filePath = fileFolderPath + dirSenseMe + File.separator
            val file = File(filePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            FileDownloader.getImpl().create(newSenseMe.url)
                .setPath(filePath + System.currentTimeMillis().toString() + ".bin")
                .setListener(object : SimpleDownloadListener() {
                    override fun completed(task: BaseDownloadTask?) {
                        newSenseMe.cachePath = task?.path
                        senseMEDao.insert(newSenseMe)
                    }
                })
                .start()
        }
    }

    /**
     * successMethod runs only after the file is completed and its record inserted; after an error
     * it is never called.
     */
    fun downloadSticker(stickerItem: StickerItem, successMethod: () -> Unit) {
        val filePath = fileFolderPath + dirSticker + File.separator
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        FileDownloader.getImpl().create(stickerItem.url)
            .setPath(filePath + UUID.randomUUID().toString() + ".bin")
            .setListener(object : SimpleDownloadListener() {
                override fun completed(task: BaseDownloadTask?) {
                    stickerItem.cachePath = task?.path
                    senseStickerDao.insert(stickerItem)
                    successMethod()
                }
            })
            .start()
    }

    /**
     * Same as downloadSticker without a callback; the record goes to senseStyleDao.
     */
    fun downloadStyle(styleBean: StyleBean) {
        val filePath = fileFolderPath + dirSticker + File.separator
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        FileDownloader.getImpl().create(styleBean.url)
            .setPath(filePath + UUID.randomUUID().toString() + ".bin")
            .setListener(object : SimpleDownloadListener() {
                override fun completed(task: BaseDownloadTask?) {
                    styleBean.cachePath = task?.path
                    senseStyleDao.insert(styleBean)
                }
            })
            .start()
    }

    val senseMeCachePath: String?
        get() {
            // Checks isInitialized, so reading this before init returns null instead of throwing.
            val senseMe = if (this::senseMEDao.isInitialized) senseMEDao.queryFirst() else null
            return if (senseMe != null && TextUtils.isEmpty(senseMe.cachePath).not()) {
                senseMe.cachePath
            } else null
        }

    /**
     * Updates the given items in place and returns the same list, or null for null input. A cached
     * path is kept only when the stored file's MD5 still equals the item's md5. Otherwise
     * cachePath is cleared and a download is started, which fills the path in later on the same
     * object.
     */
    fun resolveFilters(filters: List<FilterItem>?): List<FilterItem>? {
        if (filters == null) return null
        for (filterItem in filters) {
            // The lookup is by md5, not url, so identical content from another url is reused; an
            // item with a null md5 throws here.
            val filterCache = senseFilterDao.findByMd5(filterItem.md5!!)
            if (filterCache?.cachePath != null && isMd5Match(Md5Utils.getFileMd5(filterCache.cachePath),
                    filterItem.md5)
            ) {
                filterItem.cachePath = filterCache.cachePath
            } else {
                filterItem.cachePath = null
                downloadFilter(filterItem)
            }
        }
        return filters
    }


    fun resolveMakeups(makeups: List<MakeupsItem>?): List<MakeupsItem>? {
        if (makeups == null) return null
        for (makeupItem in makeups) {
            // Same check and download fallback as resolveFilters, for makeup packages.
            val makeupCache = senseMakeupDao.findByMd5(makeupItem.md5!!)
            if (makeupCache?.cachePath != null && isMd5Match(Md5Utils.getFileMd5(makeupCache.cachePath),
                    makeupItem.md5)
            ) {
                makeupItem.cachePath = makeupCache.cachePath
            } else {
                makeupItem.cachePath = null
                downloadMakeup(makeupItem)
            }
        }
        return makeups
    }

    //直接赋值返回List<StickBean>
    fun resolveStickers(stickers: List<StickBean>?): List<StickBean>? {
        if (stickers == null) return null
        for (stickerBean in stickers) {
            val stickerCache = senseStickerDao.findByMd5(stickerBean.md5!!)
            // Unlike the other resolve methods this starts no download. A verified file gives
            // DONE_STATE with its path, and anything else gives NORMAL_STATE with a null path,
            // leaving the fetch to downloadSticker.
            if (stickerCache?.cachePath != null && isMd5Match(Md5Utils.getFileMd5(stickerCache.cachePath),
                    stickerBean.md5)
            ) {
                stickerBean.state = StickerState.DONE_STATE
                stickerBean.cachePath = stickerCache.cachePath
            } else {
                stickerBean.state = StickerState.NORMAL_STATE
                stickerBean.cachePath = null
            }
        }
        return stickers
    }

    fun resolveStyles(styleEntity: List<StyleParentBean>?): List<StyleParentBean>? {
        if (styleEntity == null) return null
        for (parentBean in styleEntity) {
            // Walks every style of every group; a group whose list is null throws here.
            for (styleBean in parentBean.list!!) {
                val styleCache = senseStyleDao.findByMd5(styleBean.md5!!)
                if (styleCache?.cachePath != null && isMd5Match(Md5Utils.getFileMd5(styleCache.cachePath),
                        styleBean.md5)
                ) {
                    styleBean.cachePath = styleCache.cachePath
                } else {
                    styleBean.cachePath = null
                    downloadStyle(styleBean)
                }
            }
        }
        return styleEntity
    }

    /** The face-authentication package of the start configuration, downloaded once the cache is set up. */
    var faceAuthConfig: SenseMEEntity? = null
        /**
         * Changed only through setFaceAuthConfig.
         */
        private set

    fun setFaceAuthConfig(config: SenseMEEntity?) {
        faceAuthConfig = config
        // Without init there is neither folder nor database yet; the package is kept for later.
        if (!TextUtils.isEmpty(fileFolderPath) && this::senseMEDao.isInitialized) {
            // A null config returns early inside downloadSenseMe.
            downloadSenseMe(config)
        }
    }

    /** Downloads a sticker of the sticker panel (kept like any sticker); successMethod runs once it is on the device. */
    fun downloadSticker(stickBean: StickBean, successMethod: () -> Unit) {
        // Wraps the panel item in a StickerItem so the download and stored record reuse the
        // sticker flow; a null url becomes an empty string.
        val item = StickerItem()
        item.url = stickBean.url ?: ""
        item.md5 = stickBean.md5
        downloadSticker(item) {
            // The path and DONE_STATE are copied back only on success, before the caller's
            // callback runs.
            stickBean.cachePath = item.cachePath
            stickBean.state = StickerState.DONE_STATE
            successMethod()
        }
    }
}
