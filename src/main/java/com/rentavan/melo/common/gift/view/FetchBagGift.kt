package com.rentavan.melo.common.gift.view

import com.rentavan.melo.data.bean.http.GiftResponseNew
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.j0_2

import pe.b_2
import pe.d_2
import pe.e_2

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 以 POST 方式同步执行请求，并把响应转换为 [GiftResponseNew]
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchBagGift(
    url: String,
    tag: Any? = null,
    block: (b_2.() -> Unit)? = null
): GiftResponseNew {
    // Throws CancellationException if the scope is already cancelled, before any request is built.
    this.coroutineContext.ensureActive()
    val downExecute = b_2()
    downExecute.m(url)
    downExecute.l(Method.POST)
    downExecute.j(this.coroutineContext[j0_2])
    downExecute.o(tag)
    // The caller's block runs after the defaults, so its settings apply last.
    block?.invoke(downExecute)
    com.drake.net.b_2.a.i()
    d_2.c(downExecute.g(), typeOf<GiftResponseNew>())
    val request = downExecute.a()
    val response =
        downExecute.f().newCall(request).execute()
    // A failed cast to GiftResponseNew is caught here too and becomes a ConvertException.
    return try {
        e_2.a(response.request())
            .onConvert(typeOf<GiftResponseNew>().javaType, response) as GiftResponseNew
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(
            response,
            "An unexpected error occurred in the converter",
            e
        )
    }
}
