/*
 * Issues a POST and returns the response converted to GetGiftListResponse. Caller setup and then
 * the global interceptor can change the BodyRequest before it is built. The call runs
 * synchronously on the current thread, and its Response is handed to the converter attached to the
 * sent request.
 */
package com.rentavan.melo.common.gift.view

import com.rentavan.melo.data.bean.http.GetGiftListResponse
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineExceptionHandler
import okhttp3.Request
import okhttp3.Response
import com.drake.net.request.BodyRequest
import com.drake.net.request.kType
import com.drake.net.request.converter

@OptIn(ExperimentalStdlibApi::class)
suspend inline fun CoroutineScope.postPreLoadGiftList(url: String, tag: Any? = null, noinline setup: (BodyRequest.() -> Unit)? = null): GetGiftListResponse {
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(url)
    request.method = Method.POST
    request.setGroup(this.coroutineContext.get(CoroutineExceptionHandler.Key))
    request.setTag(tag)
    setup?.invoke(request)
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    // attach the expected result type to the request
    request.okHttpRequest.kType = typeOf<GetGiftListResponse>()
    // The result type is assigned after the interceptor, so it replaces any kType that setup or
    // the interceptor set before the request is built.
    val okHttpRequest: Request = request.buildRequest()
    val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        return response.request.converter().onConvert(typeOf<GetGiftListResponse>().javaType, response) as GetGiftListResponse
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        // NetException errors raised while converting keep their own type instead of being
        // wrapped.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
