/*
 * Loads VIP center data for one VIP type and hands it to the activity. A POST request is built and
 * executed synchronously inside an IO-dispatched async job, then converted to VipCenterResponse
 * and awaited. Only a response whose result is 1 and whose data is non-null reaches showVipCenter.
 */
package com.rentavan.melo.component.vip

import api.ApiUrls
import com.rentavan.melo.data.bean.vip.VipCenterResponse
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import request.RequestExtras
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import net.Converter
import net.RequestBuilder
import net.RequestTypes
import okhttp3.Request
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.getVipData(activity: VipSubscriptionActivity2, vipType: Int) {
    val path = ApiUrls.getUrl("/u/Vip/getVipCenterData")
    val block: (RequestBuilder) -> Unit = { b: RequestBuilder ->
        configureVipTypeRequest(vipType, b)
    }
    // The fresh SupervisorJob becomes the parent of this async call instead of the scope's job, so
    // a failure in it is delivered through await below.
    val deferred = com.drake.net.internal.NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val b = RequestBuilder()
        b.setUrl(path)
        b.method = Method.POST
        // The running async job is handed to the builder, tying the request to this coroutine.
        b.setJob(coroutineContext[Job])
        b.setTag(null)
        block?.invoke(b)
        com.drake.net.NetConfig.requestInterceptor
        RequestTypes.register(b.config, typeOf<VipCenterResponse>())
        val request: Request = b.build()
        val response = b.getClient().newCall(request).execute()
        try {
            val converter: Converter = Converter.from(response.request)
            @Suppress("UNCHECKED_CAST")
            val result = converter.onConvert(typeOf<VipCenterResponse>().javaType, response) as VipCenterResponse?
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    })
    val lastValue = deferred.await()
    // A null response or any other result, e.g. 0, shows nothing and reports nothing.
    if (lastValue?.result == 1) {
        lastValue?.data?.let { activity.showVipCenter(it) }
    }
}

/**
 * Each call attaches new RequestExtras, and vipType becomes a string query, e.g. 2 gives
 * vip_type=2.
 */
private fun configureVipTypeRequest(vipType: Int, b: RequestBuilder) {
    b.setExtras(RequestExtras())
    b.addQuery("vip_type", vipType.toString())
}
