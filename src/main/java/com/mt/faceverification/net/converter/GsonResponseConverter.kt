package com.mt.faceverification.net.converter

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.google.gson.Gson
import okhttp3.Response
import java.lang.reflect.Type

/**
 * Reads the mid server's JSON answers ({code, message, data}) as the type the request asks for.
 * An error status still carries such a body, so it is read too; only a body that is no JSON fails.
 */
class GsonResponseConverter : NetConverter {

    private val gson = Gson()

    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: Type, response: Response): R {
        val body = response.use { it.body?.string() }
            ?: return NetConverter.DEFAULT.onConvert(succeed, response)
        if (succeed == String::class.java) return body as R
        return try {
            gson.fromJson<R>(body, succeed) ?: throw ConvertException(response, "empty answer")
        } catch (e: RuntimeException) {
            if (e is ConvertException) throw e
            throw ConvertException(response, e.message, e)
        }
    }
}
