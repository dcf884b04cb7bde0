package com.rentavan.melo.component.home.activity

import com.rentavan.melo.data.bean.http.pay.PayProportionResponse
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import netrequest.HttpBodyRequest
import netrequest.RequestConverters
import netrequest.RequestTypes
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
    block: ((HttpBodyRequest) -> Unit)?,
): PayProportionResponse? {
    // Cancellation is checked only here, before the blocking execute() call, which cancellation
    // cannot interrupt once it has started.
    coroutineContext.ensureActive()
    val request = HttpBodyRequest()
    request.setPath(path)
    request.setMethod(Method.POST)
    request.setExceptionHandler(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    // Block runs after path, method, exception handler and tag are set, so any setter it calls
    // overrides those values.
    block?.invoke(request)
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request.request)
    RequestTypes.setKType(request.getOkHttpRequest(), typeOf<PayProportionResponse>())
    val okRequest = request.buildRequest()
    val okResponse = request.getOkHttpClient().newCall(okRequest).execute()
    // The result is null if the converter returns null.
    try {
        return RequestConverters.converterOf(okResponse.request)
            .onConvert(typeOf<PayProportionResponse>().javaType, okResponse) as PayProportionResponse?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(okResponse, "An unexpected error occurred in the converter", e)
    }
}
