/*
 * Sends one POST through drake Net's BodyRequest and converts the reply to a nullable
 * IsShowComaBackUserBean. The request is built, passed to the global request interceptor, tagged
 * with the expected Kotlin type, then executed synchronously by OkHttp, which blocks the current
 * thread until a response arrives. Cancellation and NetException pass through unchanged; any other
 * converter failure is wrapped in a ConvertException that carries the response.
 */
package com.rentavan.melo.component.home.activity

import com.rentavan.melo.data.bean.pay.IsShowComaBackUserBean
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
private suspend fun CoroutineScope.postComebackUserAward(path: String, tag: Any?, block: (BodyRequest.() -> Unit)?): IsShowComaBackUserBean? {
    // Throws CancellationException before any request is built if the coroutine is already
    // cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler.Key])
        setTag(tag)
        block?.invoke(this)
    }
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.kType = typeOf<IsShowComaBackUserBean?>()
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        // nullable result type, so no null check on the converted value
        return response.request.converter()
            .onConvert<IsShowComaBackUserBean?>(typeOf<IsShowComaBackUserBean?>().javaType, response) as IsShowComaBackUserBean?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
