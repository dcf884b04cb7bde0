/*
 * Builds a POST for the given path, applies the caller's block and then the global request
 * interceptor, sends it synchronously with OkHttp and converts the body into a
 * PayProportionResponse.
 */
package com.rentavan.melo.component.home.activity

import com.rentavan.melo.data.bean.http.pay.PayProportionResponse
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.kType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Posts [path] with the given [tag], lets [block] adjust the request and
 * converts the response into a [PayProportionResponse].
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun postPayProportion(
    path: String,
    tag: Any?,
    block: ((BodyRequest) -> Unit)?,
): PayProportionResponse? {
    // Throws CancellationException at once if the calling coroutine is already cancelled, so no
    // request is built.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.kType = typeOf<PayProportionResponse>()
    val okRequest = request.buildRequest()
    // execute() blocks the current thread, and no dispatcher is chosen here, so the caller decides
    // which thread does the waiting.
    val okResponse = request.okHttpClient.newCall(okRequest).execute()
    try {
        return okResponse.request.converter()
            .onConvert(typeOf<PayProportionResponse>().javaType, okResponse) as PayProportionResponse?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(okResponse, "An unexpected error occurred in the converter", e)
    }
}
