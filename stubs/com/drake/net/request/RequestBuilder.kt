// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import okhttp3.Request
import kotlin.reflect.KType

/** The expected result type, kept as a KType tag for converters that need it. */
var Request.Builder.kType: KType?
    // OkHttp only exposes tags on a built Request; a builder without a URL has none to read.
    get() = runCatching { build().tag(KType::class.java) }.getOrNull()
    set(value) {
        tag(KType::class.java, value)
    }

/** The converter this request carries, else [NetConfig.converter]. */
fun Request.converter(): NetConverter = tag(NetConverter::class.java) ?: NetConfig.converter
