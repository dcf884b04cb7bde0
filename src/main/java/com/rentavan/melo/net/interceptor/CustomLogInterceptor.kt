package com.rentavan.melo.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import util.AppLog

/**
 * Writes each request of the client to the log while [enabled]: at BASIC its method, address and answer code
 * (with the answer's body when [logBody]); at NONE nothing.
 */
class CustomLogInterceptor(private val enabled: Boolean, private val logBody: Boolean) : Interceptor {

    enum class Level { NONE, BASIC }

    private var level = Level.BASIC

    fun setLevel(level: Level) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!enabled || level == Level.NONE) {
            return chain.proceed(request)
        }
        AppLog.log(TAG, "--> ${request.method} ${request.url}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        AppLog.log(TAG, "<-- ${response.code} ${request.url} (${ms}ms)")
        if (logBody) {
            AppLog.log(TAG, response.peekBody(Long.MAX_VALUE).string())
        }
        return response
    }

    private companion object {
        const val TAG = "NET_LOG"
    }
}
