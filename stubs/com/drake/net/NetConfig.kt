// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net

import android.content.Context
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetErrorHandler
import okhttp3.Call
import okhttp3.OkHttpClient
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

/** Global settings of the network layer. */
object NetConfig {

    /** Prefix for request paths that are not absolute URLs. */
    var host: String = ""

    /** Application context, set by [initialize]. */
    lateinit var app: Context

    /** The client every request uses unless the request sets its own. */
    var okHttpClient: OkHttpClient = OkHttpClient()

    /** Whether [Net.debug] writes to the log. */
    var debug: Boolean = true

    /** Log tag of [Net.debug]. */
    var TAG: String = "NET_LOG"

    /** Calls now in flight, so a scope can cancel the ones it started. */
    var runningCalls: ConcurrentLinkedQueue<WeakReference<Call>> = ConcurrentLinkedQueue()

    /** Runs on every request built by Post/Get/Net before it is sent. */
    var requestInterceptor: RequestInterceptor? = null

    /** Receives the errors of net scopes that have no catch block of their own. */
    var errorHandler: NetErrorHandler = NetErrorHandler.DEFAULT

    /** Converter used when a request sets none. */
    var converter: NetConverter = NetConverter.DEFAULT

    /**
     * Sets [host] and the app context, and builds [okHttpClient] from [config]
     * (the builder extensions in com.drake.net.okhttp also write their settings here).
     */
    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        NetConfig.host = host
        if (context != null) app = context.applicationContext ?: context
        val builder = OkHttpClient.Builder()
        builder.config()
        okHttpClient = builder.build()
    }
}
