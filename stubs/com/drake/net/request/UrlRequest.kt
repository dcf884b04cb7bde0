// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.request

/** A request without a body: params go into the URL query. */
open class UrlRequest : BaseRequest() {

    override fun param(name: String, value: String?) {
        httpUrl.addQueryParameter(name, value ?: return)
    }

    override fun param(name: String, value: Number?) {
        httpUrl.addQueryParameter(name, (value ?: return).toString())
    }
}
