/*
 * Issues a synchronous POST to url and converts the response into IMGiftBeanResponse. The request
 * is assembled from the given path, tag and caller block, then passed through NetConfig's
 * interceptor before its target type is set and it is built. The converter's result is cast to
 * IMGiftBeanResponse, and unexpected converter errors become a ConvertException.
 */
package com.rentavan.melo.common.gift.view

import com.rentavan.melo.thirds.nim.bean.IMGiftBeanResponse
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineExceptionHandler

import com.drake.net.request.BodyRequest
import com.drake.net.request.kType
import com.drake.net.request.converter

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 以 POST 方式同步执行请求，并把响应转换为 [IMGiftBeanResponse]
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchImGiftList(
    url: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): IMGiftBeanResponse {
    this.coroutineContext.ensureActive()
    val downExecute = BodyRequest()
    downExecute.setPath(url)
    downExecute.method = Method.POST
    // The handler is looked up under the CoroutineExceptionHandler key of the context; a scope
    // without one passes null.
    downExecute.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    downExecute.setTag(tag)
    block?.invoke(downExecute)
    // When NetConfig has no requestInterceptor, this step is skipped.
    com.drake.net.NetConfig.requestInterceptor?.interceptor(downExecute)
    downExecute.okHttpRequest.kType = typeOf<IMGiftBeanResponse>()
    val request = downExecute.buildRequest()
    val response =
        downExecute.okHttpClient.newCall(request).execute()
    return try {
        // The cast succeeds only if the converter returns an IMGiftBeanResponse; otherwise the
        // ClassCastException falls into the Throwable branch and becomes a ConvertException.
        response.request.converter()
            .onConvert(typeOf<IMGiftBeanResponse>().javaType, response) as IMGiftBeanResponse
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        // A NetException is rethrown as is, so callers can tell network-library errors apart from
        // wrapped conversion failures.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(
            response,
            "An unexpected error occurred in the converter",
            e
        )
    }
}
