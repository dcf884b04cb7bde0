package net

import com.drake.net.request.kType
import okhttp3.Request
import kotlin.reflect.KType

/** Keeps on a request the type its answer is read as. */
object RequestTypes {
    @JvmStatic
    fun register(request: Request.Builder, type: KType) {
        request.kType = type
    }
}
