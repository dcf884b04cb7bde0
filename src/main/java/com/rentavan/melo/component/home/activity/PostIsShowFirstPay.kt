/*
 * Performs one blocking POST and returns the reply converted to IsShowFirstPayResponse, imported
 * here under the alias IsShowFirstPayBean. Steps run in a fixed order: cancellation check, request
 * setup with the caller's block applied last, global interceptor, expected-type tagging,
 * synchronous OkHttp execution, then conversion. CancellationException and NetException are
 * rethrown as they are; other conversion failures become a ConvertException.
 */
package com.rentavan.melo.component.home.activity

import com.rentavan.melo.data.bean.pay.IsShowFirstPayResponse as IsShowFirstPayBean
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineExceptionHandler
import com.drake.net.request.BodyRequest
import com.drake.net.request.kType
import com.drake.net.request.converter

@OptIn(ExperimentalStdlibApi::class)
private suspend fun CoroutineScope.postIsShowFirstPay(path: String, tag: Any?, block: (BodyRequest.() -> Unit)?): IsShowFirstPayBean {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler.Key])
        setTag(tag)
        block?.invoke(this)
    }
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.kType = typeOf<IsShowFirstPayBean>()
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        // If the converter returns null, this non-null cast throws inside the try, so the caller
        // gets a ConvertException instead of null.
        return response.request.converter()
            .onConvert<IsShowFirstPayBean>(typeOf<IsShowFirstPayBean>().javaType, response) as IsShowFirstPayBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
