/*
 * Requests the gift list on an IO coroutine and fills GiftCache from it. load() awaits
 * postGiftList, which builds a POST, sends it with OkHttp and converts the body into an
 * IMGiftBean. The cache is written only when the list, flower and kiss gifts are all present and
 * the list has at least one entry.
 */
package com.rentavan.melo.component.home.activity

import api.ApiUrls
import com.rentavan.melo.thirds.nim.bean.IMGiftBeanResponse.Data as IMGiftBean
import com.rentavan.melo.thirds.nim.impl.cache.GiftCache
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.kType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Loads the gift list together with the flower and kiss gifts and stores them
 * in [GiftCache] when all of them are present and the list is not empty.
 */
internal class GiftCacheLoader {
    suspend fun load() {
        val ret = coroutineScope {
            val api = ApiUrls.getAPIUrl("/social/gift/gift_list_v2")

            // Dispatchers.IO keeps the blocking execute() in postGiftList off the caller's thread;
            // await() returns its result or rethrows its failure, so a failed request never
            // reaches the cache update.
            com.drake.net.internal.NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                postGiftList(api, null) { }
            }).await()
        }
        // The !! relies on the null check just before it; an empty list, or a missing flower or
        // kiss gift, leaves the existing cache as it is.
        if (ret != null && ret.list != null && ret.list!!.isNotEmpty() &&
            ret.flower != null && ret.kiss != null
        ) {
            GiftCache.getInstance().setGifts(ret.list, ret.flower, ret.kiss)
        }
    }
}

/** Posts [path] and converts the response into an [IMGiftBean]. */
@OptIn(ExperimentalStdlibApi::class)
private suspend fun postGiftList(
    path: String,
    tag: Any?,
    block: ((BodyRequest) -> Unit)?,
): IMGiftBean? {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    // The target type is attached before buildRequest(), so the built request carries it.
    request.okHttpRequest.kType = typeOf<IMGiftBean>()
    val okRequest = request.buildRequest()
    // An IOException from execute() lies outside the try, so it propagates without the
    // ConvertException wrapper.
    val okResponse = request.okHttpClient.newCall(okRequest).execute()
    try {
        return okResponse.request.converter()
            .onConvert(typeOf<IMGiftBean>().javaType, okResponse) as IMGiftBean?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(okResponse, "An unexpected error occurred in the converter", e)
    }
}
