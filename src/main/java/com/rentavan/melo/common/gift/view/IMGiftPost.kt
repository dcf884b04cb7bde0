package com.rentavan.melo.common.gift.view

import com.rentavan.melo.thirds.nim.bean.IMGiftBeanResponse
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

suspend inline fun CoroutineScope.postIMGift(url: String, tag: Any? = null, noinline setup: (b_2.() -> Unit)? = null): IMGiftBeanResponse {
    // Checks for cancellation before the request is built, so a cancelled coroutine sends nothing.
    this.coroutineContext.ensureActive()
    val request = b_2()
    request.m(url)
    request.l(Method.POST)
    request.j(this.coroutineContext.get(j0_2.X3))
    request.o(tag)
    setup?.invoke(request)
    com.drake.net.b_2.a.i()
    // attach the expected result type to the request
    d_2.c(request.g(), typeOf<IMGiftBeanResponse>())
    val okHttpRequest: Request = request.a()
    // execute() blocks the thread and sits outside the try, so its errors are never wrapped.
    val response: Response = request.f().newCall(okHttpRequest).execute()
    try {
        return e_2.a(response.request).onConvert(typeOf<IMGiftBeanResponse>().javaType, response) as IMGiftBeanResponse
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // The converter's own failures, and a result of the wrong type, are wrapped here with the
        // response.
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
