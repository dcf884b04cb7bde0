/*
 * Sends a POST to a caller-given path and returns the converted PayVipProductModel, which may be
 * null, instead of acting on it. Unlike the two other request functions, it runs directly in the
 * caller's coroutine with no separate async job or dispatcher. execute() blocks the current
 * thread, so the caller picks where it runs.
 */
package com.rentavan.melo.component.vip

import com.rentavan.melo.data.bean.vip.PayVipProductModel
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import net.Converter
import net.RequestBuilder
import net.RequestTypes
import okhttp3.Request
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend inline fun CoroutineScope.postVipBuyData(
    path: String,
    tag: Any?,
    noinline block: ((RequestBuilder) -> Unit)?
): PayVipProductModel? {
    // Throws at once if the caller's coroutine is already cancelled, before anything is built or
    // sent.
    coroutineContext.ensureActive()
    val b = RequestBuilder()
    b.setUrl(path)
    b.method = Method.POST
    b.setJob(coroutineContext[Job])
    b.setTag(tag)
    // The caller's block runs after URL, method, job and tag are set, so it can change any of
    // them; a null block keeps them.
    block?.invoke(b)
    com.drake.net.NetConfig.requestInterceptor
    RequestTypes.register(b.config, typeOf<PayVipProductModel>())
    val request: Request = b.build()
    val response = b.getClient().newCall(request).execute()
    try {
        val converter: Converter = Converter.from(response.request)
        // A null conversion result is returned as null; a wrong type fails the cast inside the try
        // and becomes a ConvertException.
        return converter.onConvert(typeOf<PayVipProductModel>().javaType, response) as PayVipProductModel?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
