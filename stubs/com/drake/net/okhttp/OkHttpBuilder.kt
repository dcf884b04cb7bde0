// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.okhttp

import com.drake.net.NetConfig
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetErrorHandler
import okhttp3.OkHttpClient

/** Turns the library's log on or off ([NetConfig.debug]) and sets its tag. */
fun OkHttpClient.Builder.setDebug(enabled: Boolean, tag: String = NetConfig.TAG): OkHttpClient.Builder {
    NetConfig.debug = enabled
    NetConfig.TAG = tag
    return this
}

/** Sets [NetConfig.errorHandler]. */
fun OkHttpClient.Builder.setErrorHandler(handler: NetErrorHandler): OkHttpClient.Builder {
    NetConfig.errorHandler = handler
    return this
}

/** Sets [NetConfig.requestInterceptor]. */
fun OkHttpClient.Builder.setRequestInterceptor(interceptor: RequestInterceptor): OkHttpClient.Builder {
    NetConfig.requestInterceptor = interceptor
    return this
}
