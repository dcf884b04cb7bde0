// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net

import android.util.Log
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method

/** Requests built without a coroutine scope, and the library's log. */
object Net {

    /** A POST request to [path]; send it with enqueue. */
    @JvmStatic
    @JvmOverloads
    fun post(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null): BodyRequest {
        val request = BodyRequest()
        request.setPath(path)
        request.method = Method.POST
        request.setTag(tag)
        block?.invoke(request)
        return request
    }

    /** Writes [message] to the log when [NetConfig.debug] is on; a Throwable is logged with its stack trace. */
    @JvmStatic
    fun debug(vararg message: Any?) {
        if (!NetConfig.debug) return
        for (m in message) {
            if (m is Throwable) Log.e(NetConfig.TAG, m.toString(), m) else Log.d(NetConfig.TAG, m.toString())
        }
    }
}
