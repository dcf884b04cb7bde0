// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

/** Runs on each request before it is sent; usually adds params or headers. */
interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}
