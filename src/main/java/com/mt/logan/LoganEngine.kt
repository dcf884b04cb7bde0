package com.mt.logan

import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import util.AppLog
import util.CommonUtils
import java.time.LocalDate

/**
 * The app's trace log of calls and payments: lines kept by tag (the latest 200 of each) and written
 * to the debug log.
 */
class LoganEngine private constructor() {
    private val lines = LinkedHashMap<String, ArrayDeque<String>>()
    /** The lines of each day (yyyy-MM-dd) as "tag: text", the latest 1000 of a day, for an upload the server asks for. */
    private val days = LinkedHashMap<String, ArrayDeque<String>>()

    @Synchronized
    fun insertLog(tag: String, text: String) {
        val kept = lines.getOrPut(tag) { ArrayDeque() }
        kept.addLast(text)
        if (kept.size > 200) kept.removeFirst()
        val day = days.getOrPut(LocalDate.now().toString()) { ArrayDeque() }
        day.addLast("$tag: $text")
        if (day.size > 1000) day.removeFirst()
        AppLog.debug(tag, text)
    }

    /** Uploads the lines of each of [dates] that has any (ApiUrls.LOGAN_UPLOAD: date, log). */
    @Synchronized
    fun uploadLogFiles(dates: List<String>?) {
        for (date in dates ?: emptyList()) {
            val day = days[date] ?: continue
            val params = RequestParams(CommonUtils.getCommonParams())
            params.put("date", date)
            params.put("log", day.joinToString("\n"))
            HttpClient.post(ApiUrls.getUrl(ApiUrls.LOGAN_UPLOAD), params,
                object : JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse::class.java) {})
        }
    }

    /** The kept lines of tag, oldest first. */
    @Synchronized
    fun lines(tag: String): List<String> = lines[tag]?.toList() ?: emptyList()

    companion object {
        private val instance = LoganEngine()

        @JvmStatic
        fun getInstance(): LoganEngine = instance
    }
}
