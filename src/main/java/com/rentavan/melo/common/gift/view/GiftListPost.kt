/*
 * Posts to the given URL inside a coroutine and returns the body converted to GiftResponseNew. A
 * BodyRequest is configured, then passed to the caller's setup and the global request interceptor.
 * It is built into an OkHttp request and executed synchronously, and the response is decoded by
 * the converter carried on the sent request.
 */
package com.rentavan.melo.common.gift.view

import com.rentavan.melo.data.bean.http.GiftResponseNew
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
suspend inline fun CoroutineScope.postGiftList(url: String, tag: Any? = null, noinline setup: (BodyRequest.() -> Unit)? = null): GiftResponseNew {
    // Throws CancellationException when the scope is already cancelled, so no request is built or
    // sent.
    this.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(url)
    request.method = Method.POST
    request.setGroup(this.coroutineContext.get(CoroutineExceptionHandler.Key))
    request.setTag(tag)
    setup?.invoke(request)
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    // attach the expected result type to the request
    request.okHttpRequest.kType = typeOf<GiftResponseNew>()
    val okHttpRequest: Request = request.buildRequest()
    val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
    try {
        // A null or wrongly typed converter result fails the cast inside this try, so it reaches
        // the last catch and becomes a ConvertException.
        return response.request.converter().onConvert(typeOf<GiftResponseNew>().javaType, response) as GiftResponseNew
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
