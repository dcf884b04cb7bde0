/*
 * Builds a POST BodyRequest for the given path, lets the caller's block adjust it, and hands it to
 * the global request interceptor when one is configured. The expected type HomeMyLightList is
 * attached before OkHttp executes the call synchronously, so the calling thread waits on the
 * network. The converter's result is cast to HomeMyLightList; cancellation and NetException
 * propagate untouched and other errors become ConvertException.
 */
package com.rentavan.melo.component.home.activity

import com.rentavan.melo.data.bean.home.HomeMyLightList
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
private suspend fun CoroutineScope.postRedDot(path: String, tag: Any?, block: (BodyRequest.() -> Unit)?): HomeMyLightList {
    coroutineContext.ensureActive()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler.Key])
        setTag(tag)
        block?.invoke(this)
    }
    // Runs after the block, so the interceptor sees the caller's final settings.
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.kType = typeOf<HomeMyLightList>()
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        return response.request.converter()
            .onConvert<HomeMyLightList>(typeOf<HomeMyLightList>().javaType, response) as HomeMyLightList
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
