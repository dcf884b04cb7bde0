package com.rentavan.melo.utils.language

import appcontext.AppContext
import com.google.gson.JsonParser
import com.liulishuo.filedownloader.BaseDownloadTask
import com.rentavan.melo.common.gift.download.GiftDownloadListener
import downloader.FileDownloadHelper
import util.AppLog
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The language files of the config (/cfg/languageFile): each file is downloaded into
 * <filesDir>/language/ and its JSON object of code → text is merged into the texts in memory.
 */
class LanguageManager private constructor() {

    private val languageDir: String = AppContext.getContext().filesDir.path + File.separator + "language" + File.separator
    private val texts = ConcurrentHashMap<String, String>()

    /** Downloads [urls] (empty entries skipped) and loads each file once it is on disk. */
    fun loadFiles(urls: List<String>) {
        val files = urls.filter { it.isNotEmpty() }.distinct()
        if (files.isEmpty()) return
        FileDownloadHelper.instance.downloadFiles(files, languageDir, true, object : GiftDownloadListener() {
            override fun completed(task: BaseDownloadTask) {
                task.getTargetFilePath()?.let { load(File(it)) }
            }

            override fun error(task: BaseDownloadTask, e: Throwable?) {
                AppLog.error("LanguageManager", "download failed: " + task.getUrl() + " " + e?.message)
            }
        })
    }

    private fun load(file: File) {
        try {
            val json = JsonParser.parseString(file.readText()).asJsonObject
            for ((key, value) in json.entrySet()) {
                if (value.isJsonPrimitive) {
                    texts[key] = value.asString
                }
            }
        } catch (e: Exception) {
            AppLog.error("LanguageManager", "bad language file " + file.name + ": " + e.message)
        }
    }

    companion object {
        private val manager by lazy { LanguageManager() }

        fun getInstance(): LanguageManager = manager
    }

    /** The language the app shows and talks to the server in, such as "en". */
    fun getLanguage(): String = account.AccountManager.getInstance().getLanguage()

    /** The text of [code] in the loaded language files; [name] (or "") while none has it. */
    fun getLocalizedName(name: String?, code: String?): String {
        val text = if (code.isNullOrEmpty()) null else texts[code]
        return text ?: name ?: ""
    }
}
