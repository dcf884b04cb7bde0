/*
 * Loads gift, driver, frame-animation, honor and language configuration from the server and keeps
 * in-memory indexes from gift id to file URLs. startPrefetch first restores the five gift/driver
 * caches and the honor cache from ConfigCache, then sends the language, honor and gift requests.
 * Each gift or honor response goes through fillIfChanged, which compares md5 values and decides
 * whether the data is indexed and saved. Indexing fills giftUrls and giftMp3Urls and collects
 * preload entries, whose files are later passed to GiftDownloadManager. Callers turn a gift id
 * into a URL through these maps, then into a local path stored in the gift_kv store under that
 * URL.
 */
package com.rentavan.melo.common.gift.download

import android.text.TextUtils
import com.rentavan.melo.data.bean.cfg.CfgGiftData
import com.rentavan.melo.data.bean.cfg.CfgGiftDataInfo
import com.rentavan.melo.data.bean.cfg.CfgGiftResponse
import com.rentavan.melo.data.bean.cfg.CfgHonorData
import com.rentavan.melo.data.bean.cfg.CfgHonorResponse
import com.rentavan.melo.data.bean.cfg.CfgLanguageResponse
import com.rentavan.melo.utils.language.LanguageManager
import com.drake.net.Post
import com.drake.net.utils.scopeNet
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import api.ApiUrls
import com.zenroro.club.sv.common.net.HttpClient
import bubble.BubbleCache
import request.RequestExtras
import util.CommonUtils
import util.AppLog
import storage.KvStoreHolder
import download.GiftDownloadManager
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppCfgDownloadManager {

    /**
     * Holds the is_preload == 1 entries from every list that indexGiftData sees, restored caches
     * included; only updateHighGift clears it, so one gift can appear more than once.
     */
    private val preloadGifts = LinkedList<CfgGiftDataInfo>()
    /**
     * Maps giftid to url, filled by indexGiftData and putGiftUrl; a later entry with the same id
     * replaces the earlier one.
     */
    private val giftUrls = ConcurrentHashMap<String, String>()
    /**
     * Maps giftid to mp3_url and is filled only by indexGiftData.
     */
    private val giftMp3Urls = ConcurrentHashMap<String, String>()

    /** POST 请求 cfg 接口，带上本地缓存的 md5 参数 */
    private fun CoroutineScope.postCfg(api: String, cacheKey: String): Deferred<CfgGiftResponse> {
        // Post starts the request as soon as it is called and returns a Deferred, so
        // fetchGiftEffect can start all five requests before it awaits any of them.
        return Post<CfgGiftResponse>(ApiUrls.getUrl(api)) {
            converter = RequestExtras()
            param("md5", ConfigCache.getValidMd5(cacheKey))
        }
    }

    /** 从文件缓存恢复数据 */
    private fun restoreCache() {
        // These keys are the same cacheKey values fetchGiftEffect passes to fetchCfg, so restored
        // data and fresh responses share cache slots.
        for (key in listOf("others_anim", "gift_high", "gift_other", "driver_high", "driver_other")) {
            val cached = ConfigCache.load(key, CfgGiftData::class.java)
            when {
                // A non-empty cached list is indexed at once, so URL lookups work before any
                // network reply arrives.
                cached?.list?.isNotEmpty() == true -> indexGiftData(cached)
                // A cached entry whose list is null or empty is cleared, not indexed; a null load
                // means nothing is cached and is ignored.
                cached != null -> {
                    ConfigCache.clear(key)
                    AppLog.info("CfgIncr", "[restore] $key empty cache dropped")
                }
            }
        }
        val honorCached = ConfigCache.load("honor", CfgHonorData::class.java)
        when {
            // Honor data feeds BubbleCache and not the gift indexes.
            honorCached?.list?.isNotEmpty() == true -> BubbleCache.getInstance().updateList(honorCached.list!!)
            honorCached != null -> {
                ConfigCache.clear("honor")
                AppLog.info("CfgIncr", "[restore] honor empty cache dropped")
            }
        }
    }

    /** 统一 md5 判断：md5 相同 → 跳过；md5 变了但无内容 → 丢弃；md5 变了且有内容 → fillFn 执行 */
    private fun fillIfChanged(
        cacheKey: String,
        serverMd5: String?,
        listSize: Int?,
        fillFn: () -> Unit
    ): Boolean {
        val localMd5 = ConfigCache.getValidMd5(cacheKey)
        // Example: server "b2" and local "b2" only refreshes the timestamp and returns false; a
        // null or empty server md5 never counts as a match.
        if (!serverMd5.isNullOrEmpty() && serverMd5 == localMd5) {
            ConfigCache.touchTimestamp(cacheKey)
            return false
        }
        // Example: server "b3", local "b2", size 0 logs and returns false, so the caller saves
        // nothing and the old cache stays; with size 4 fillFn runs and true is returned.
        if (listSize == null || listSize == 0) {
            AppLog.error("CfgIncr", "[$cacheKey] BAD: md5 changed but no content, server=$serverMd5 local=$localMd5 size=$listSize")
            return false
        }
        fillFn()
        return true
    }

    /** 通用增量 fetch + 缓存写入 */
    private suspend fun fetchCfg(cacheKey: String, fetchFn: suspend () -> CfgGiftResponse?) {
        try {
            // A null response, a result other than 1 or null data ends the fetch and leaves the
            // cache for this key unchanged.
            val response = fetchFn() ?: return
            if (response.result != 1) return
            val result = response.data ?: return
            // Data is indexed only when its md5 changed and its list is non-empty, and it is saved
            // only in that case.
            val shouldSave = fillIfChanged(cacheKey, result.md5, result.list?.size) {
                indexGiftData(result)
            }
            if (shouldSave) {
                ConfigCache.save(cacheKey, result, result.md5)
            }
        } catch (e: Exception) {
            // An exception from fetchFn, including one from awaiting a failed request, is caught
            // here and logged, and this key is skipped.
            AppLog.error("网络请求报错", e.message)
            return
        }
    }

    /** 延迟下载所有预加载礼物的文件（url 与 mp3_url） */
    private fun downloadPreloadFiles() {
        // Called after the cfg lists are indexed, so preloadGifts already holds both restored and
        // freshly fetched entries.
        if (preloadGifts.isEmpty()) return
        // 收集预加载礼物的所有文件 URL
        val fileUrls = mutableListOf<String>()
        preloadGifts.forEach { gift ->
            gift.url?.let { if (it.isNotEmpty()) fileUrls.add(it) }
            gift.mp3_url?.let { if (it.isNotEmpty()) fileUrls.add(it) }
        }
        if (fileUrls.isEmpty()) return

        // fileUrls is collected before the 15 s delay, so entries added to preloadGifts during the
        // wait are not part of this batch.
        MainScope().launch {
            delay(15000)
            val fileDownloader = GiftDownloadManager.getInstance()
            // distinct() removes URLs that repeat because the same gift was indexed from both the
            // cache and the response.
            fileDownloader.downloadGifts(fileUrls.distinct().toMutableList())
        }
    }

    /** 5 条 cfg 并发请求，依次做缓存判断后下载预加载文件 */
    private fun fetchGiftEffect() {
        // Errors that escape the block go to the catch below and are only logged.
        scopeNet {
            val othersAnim = postCfg("/cfg/activeFrameCfg", "others_anim")
            val highGift = postCfg("/cfg/giftEffectHigh", "gift_high")
            val otherGift = postCfg("/cfg/giftEffectOther", "gift_other")
            val highDriver = postCfg("/cfg/driverEffectHigh", "driver_high")
            val otherDriver = postCfg("/cfg/driverEffectOther", "driver_other")
            // The awaits run one after another in a fixed order, so indexing follows the same
            // sequence each time even though the requests run together.
            fetchCfg("others_anim") { othersAnim.await() }
            fetchCfg("gift_high") { highGift.await() }
            fetchCfg("gift_other") { otherGift.await() }
            fetchCfg("driver_high") { highDriver.await() }
            fetchCfg("driver_other") { otherDriver.await() }

            // Runs only after all five fetchCfg calls return, so it sees every preload entry
            // indexed in this pass.
            downloadPreloadFiles()
        }.catch { e -> AppLog.error("CfgIncr", "getGiftEffect failed: ${e.message}") }
    }

    /** 记录预加载礼物，并建立 giftId → url / mp3 地址索引 */
    private fun indexGiftData(cfgGiftData: CfgGiftData) {
        // A null or empty list leaves the indexes and preloadGifts unchanged.
        if (cfgGiftData.list.isNullOrEmpty()) return
        cfgGiftData.list!!.forEach { info ->
            if (info.is_preload == 1) {
                preloadGifts.add(info)
            }
            // An entry needs both a giftid and a url to be indexed; mp3_url is checked on its own,
            // so a gift can have a URL without an mp3 or the other way round.
            if (!info.url.isNullOrEmpty() && !info.giftid.isNullOrEmpty()) {
                giftUrls[info.giftid!!] = info.url!!
            }
            if (!info.mp3_url.isNullOrEmpty() && !info.giftid.isNullOrEmpty()) {
                giftMp3Urls[info.giftid!!] = info.mp3_url!!
            }
        }
    }

    /**
     * The key is the file URL and not the gift id, so every gift id that points to the same URL
     * shares one stored path.
     */
    fun saveGiftFilePath(url: String, path: String) {
        try {
            val kvStore = KvStoreHolder.getInstance().getStore("gift_kv")
            kvStore.putString(url, path)
        } catch (e: OutOfMemoryError) {
            AppLog.error("AppCfgDownloadManager", "OOM in saveGiftFilePath: $url")
        } catch (e: Exception) {
            AppLog.error("AppCfgDownloadManager", "Error in saveGiftFilePath: ${e.message}")
        }
    }

    fun putGiftUrl(giftId: String, url: String) {
        giftUrls[giftId] = url
    }

    /**
     * Two steps: giftId to URL through giftUrls, then URL to path through gift_kv; a missing link
     * at either step gives "".
     */
    fun getGiftFilePath(giftId: String): String {
        return try {
            val url = getGiftUrl(giftId)
            if (url.isEmpty()) return ""

            val kvStore = KvStoreHolder.getInstance().getStore("gift_kv")
            kvStore.getString(url, "") ?: ""
        } catch (e: OutOfMemoryError) {
            AppLog.error("AppCfgDownloadManager", "OOM in getGiftFilePath for giftId: $giftId")
            ""
        } catch (e: Exception) {
            AppLog.error("AppCfgDownloadManager", "Error in getGiftFilePath: ${e.message}")
            ""
        }
    }

    fun getGiftMp3FilePath(giftId: String): String {
        return try {
            // Same lookup as getGiftFilePath, but it goes through giftMp3Urls, which putGiftUrl
            // never fills.
            val mp3Url = giftMp3Urls[giftId] ?: ""
            if (mp3Url.isEmpty()) return ""

            val kvStore = KvStoreHolder.getInstance().getStore("gift_kv")
            kvStore.getString(mp3Url, "") ?: ""
        } catch (e: OutOfMemoryError) {
            AppLog.error("AppCfgDownloadManager", "OOM in getGiftMp3FilePath for giftId: $giftId")
            ""
        } catch (e: Exception) {
            AppLog.error("AppCfgDownloadManager", "Error in getGiftMp3FilePath: ${e.message}")
            ""
        }
    }

    fun getGiftUrl(giftId: String): String {
        return giftUrls[giftId] ?: ""
    }

    fun fetchHonorEffect() {
        val params = CommonUtils.getCommonParams()
        // The local honor md5 is sent with the request; HonorResponseHandler then judges the reply
        // with fillIfChanged.
        params!!["md5"] = ConfigCache.getValidMd5("honor")
        val url = ApiUrls.getUrl("/cfg/honorEffect")
        // The call returns before the reply arrives; the result is handled in
        // HonorResponseHandler.onSuccess.
        HttpClient.post(url, RequestParams(params), HonorResponseHandler(CfgHonorResponse::class.java))
    }

    /**
     * 获取语言文件
     */
    fun fetchLanguageFile() {
        val params = CommonUtils.getCommonParams()
        val url = ApiUrls.getUrl("/cfg/languageFile")
        HttpClient.post(url, RequestParams(params!!), LanguageResponseHandler(CfgLanguageResponse::class.java))
    }

    class LanguageResponseHandler(clazz: Class<CfgLanguageResponse>) :
        JSONHttpResponseHandler<Any>(clazz) {

        override fun onSuccess(response: HttpBaseResponse) {
            response as CfgLanguageResponse
            if (response.result == 1) {
                val data = response.data
                if (data != null) {
                    // 收集所有需要下载的语言文件 URL
                    val languageUrlList = ArrayList<String>()

                    // When language_file_files has entries, only that list is used and the single
                    // language_file and gift_language_file fields are ignored.
                    if (!data.language_file_files.isNullOrEmpty()) {
                        // 多文件模式：直接收集列表中所有 URL
                        data.language_file_files?.forEach { languageFileData ->
                            languageUrlList.add(languageFileData.url ?: "")
                        }
                    } else {
                        // 单文件模式：语言文件 + 礼物语言文件
                        if (!TextUtils.isEmpty(data.language_file?.url)) {
                            languageUrlList.add(data.language_file?.url!!)
                        }
                        if (!TextUtils.isEmpty(data.gift_language_file?.url)) {
                            languageUrlList.add(data.gift_language_file?.url!!)
                        }
                    }

                    // 延迟后加载语言文件
                    if (languageUrlList.isNotEmpty()) {
                        // LanguageManager receives the collected URLs 5 s after the response.
                        MainScope().launch {
                            delay(5000)
                            LanguageManager.getInstance().loadFiles(languageUrlList)
                        }
                    }
                }
            }
        }

        override fun onFailure(error: Throwable) {
        }
    }

    class HonorResponseHandler(clazz: Class<CfgHonorResponse>) :
        JSONHttpResponseHandler<Any>(clazz) {

        override fun onSuccess(response: HttpBaseResponse) {
            response as CfgHonorResponse
            if (response.result == 1) {
                response.data?.let { data ->
                    val shouldSave = fillIfChanged("honor", data.md5, data.list?.size) {
                        BubbleCache.getInstance().updateList(data.list!!)
                    }
                    if (shouldSave) {
                        MainScope().launch(Dispatchers.IO) {
                            ConfigCache.save("honor", data, data.md5)
                        }
                    }
                }
            }
        }

        override fun onFailure(error: Throwable) {
        }
    }

    /** 不带本地 md5 重新拉取 gift_high，并刷新预加载列表 */
    fun updateHighGift() {
        scopeNet {
            // This call does not go through postCfg, so the local md5 is not sent.
            val response = Post<CfgGiftResponse>(ApiUrls.getUrl("/cfg/giftEffectHigh")) {
                converter = RequestExtras()
                param("md5", "")
            }.await()
            // fillIfChanged is not used here: the md5 is not compared and any non-null list, even
            // an empty one, replaces the data.
            if (response.result == 1 && response.data?.list != null) {
                // preloadGifts is cleared first, so after this it holds only gift_high entries;
                // giftUrls and giftMp3Urls keep entries from the other lists.
                preloadGifts.clear()
                indexGiftData(response.data!!)
                ConfigCache.save("gift_high", response.data, response.data?.md5)
                downloadPreloadFiles()
            }
        }
    }

    /**
     * 预取所有数据（缓存恢复 + 语言文件 + 荣耀特效 + 礼物特效）
     * 在协程里顺序执行所有预取
     */
    fun startPrefetch() {
        MainScope().launch {
            // Restoring on the IO dispatcher and waiting for it means the indexes hold cached data
            // before any request is sent.
            withContext(Dispatchers.IO) { restoreCache() }

            // fetchLanguageFile and fetchHonorEffect return before their replies arrive, so the
            // 400 ms delays only space out the start of each request.
            fetchLanguageFile()
            delay(400L)
            fetchHonorEffect()
            delay(400L)
            fetchGiftEffect()
        }
    }

    /** The downloaded file of an effect animation (a car's entrance) by its id, "" when not downloaded. */
    fun getAnimPath(animId: String): String = getGiftFilePath(animId)
}
