package com.rentavan.melo.component.home.activity

import com.rentavan.melo.data.bean.pay.IsShowFirstPayBean
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.j0_2
import pe.b_2
import pe.d_2
import pe.e_2

@OptIn(ExperimentalStdlibApi::class)
private suspend fun CoroutineScope.postIsShowFirstPay(path: String, tag: Any?, block: (b_2.() -> Unit)?): IsShowFirstPayBean {
    // Stops before building the request if the scope is already cancelled.
    coroutineContext.ensureActive()
    val request = b_2().apply {
        m(path)
        l(Method.POST)
        j(coroutineContext[j0_2.X3])
        o(tag)
        // Runs after the defaults, so the caller can override them.
        block?.invoke(this)
    }
    com.drake.net.b_2.a.i()
    d_2.c(request.g(), typeOf<IsShowFirstPayBean>())
    val response = request.f().newCall(request.a()).execute()
    try {
        // The result type is non-null, so a null from the converter fails this cast. The last
        // catch then turns that into a ConvertException.
        return e_2.a(response.request)
            .onConvert<IsShowFirstPayBean>(typeOf<IsShowFirstPayBean>().javaType, response) as IsShowFirstPayBean
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Wraps only unexpected converter errors; cancellation and NetException are rethrown
        // as-is.
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
