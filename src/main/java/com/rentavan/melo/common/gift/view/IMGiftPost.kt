/*
 * Sends a POST to the given URL within the calling coroutine and returns the response decoded as
 * IMGiftBeanResponse. The request gets its path, method, tag and the context's exception handler
 * as its group. Caller setup runs before the global interceptor, so the interceptor sees the
 * caller's changes, and the result type is fixed after both.
 */
package com.rentavan.melo.common.gift.view

import com.rentavan.melo.thirds.nim.bean.IMGiftBeanResponse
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
suspend inline fun CoroutineScope.postIMGift(url: String, tag: Any? = null, noinline setup: (BodyRequest.() -> Unit)? = null): IMGiftBeanResponse {
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(url)
    request.method = Method.POST
    // The group is the CoroutineExceptionHandler from this context, or null when the context has
    // none.
    request.setGroup(this.coroutineContext.get(CoroutineExceptionHandler.Key))
    request.setTag(tag)
    setup?.invoke(request)
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    // attach the expected result type to the request
    request.okHttpRequest.kType = typeOf<IMGiftBeanResponse>()
    val okHttpRequest: Request = request.buildRequest()
    val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        return response.request.converter().onConvert(typeOf<IMGiftBeanResponse>().javaType, response) as IMGiftBeanResponse
    } catch (e: CancellationException) {
        // Cancellation and network exceptions pass through unchanged, and only other conversion
        // failures are wrapped with the response in a ConvertException.
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
