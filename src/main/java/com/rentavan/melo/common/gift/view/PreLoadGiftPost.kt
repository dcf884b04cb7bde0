package com.rentavan.melo.common.gift.view

import com.rentavan.melo.data.bean.http.GetGiftListResponse
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.j0_2
import okhttp3.Request
import okhttp3.Response
import pe.b_2
import pe.d_2
import pe.e_2

suspend inline fun CoroutineScope.postPreLoadGiftList(url: String, tag: Any? = null, noinline setup: (b_2.() -> Unit)? = null): GetGiftListResponse {
    // A cancelled coroutine fails here, before anything is built or sent.
    this.coroutineContext.ensureActive()
    val request = b_2()
    request.m(url)
    request.l(Method.POST)
    request.j(this.coroutineContext.get(j0_2.X3))
    request.o(tag)
    // Runs after the calls above, so its changes to the request come last.
    setup?.invoke(request)
    com.drake.net.b_2.a.i()
    // attach the expected result type to the request
    d_2.c(request.g(), typeOf<GetGiftListResponse>())
    val okHttpRequest: Request = request.a()
    val response: Response = request.f().newCall(okHttpRequest).execute()
    try {
        return e_2.a(response.request).onConvert(typeOf<GetGiftListResponse>().javaType, response) as GetGiftListResponse
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // A failed cast of the converter result lands here too; cancellation and NetException are
        // rethrown unwrapped.
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
