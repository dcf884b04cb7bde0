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
import kotlinx.coroutines.j0_2
import pe.b_2
import pe.d_2
import pe.e_2

@OptIn(ExperimentalStdlibApi::class)
private suspend fun CoroutineScope.postRedDot(path: String, tag: Any?, block: (b_2.() -> Unit)?): HomeMyLightList {
    // Stops early if the scope was cancelled before the call.
    coroutineContext.ensureActive()
    val request = b_2().apply {
        m(path)
        l(Method.POST)
        j(coroutineContext[j0_2.X3])
        o(tag)
        // The optional caller block runs after the defaults above.
        block?.invoke(this)
    }
    com.drake.net.b_2.a.i()
    d_2.c(request.g(), typeOf<HomeMyLightList>())
    // Blocking call; it holds the current thread until the server replies.
    val response = request.f().newCall(request.a()).execute()
    try {
        // The cast is non-null, so a null result lands in the Throwable catch as a
        // ConvertException.
        return e_2.a(response.request)
            .onConvert<HomeMyLightList>(typeOf<HomeMyLightList>().javaType, response) as HomeMyLightList
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
