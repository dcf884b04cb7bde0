package net

import com.drake.net.convert.NetConverter
import com.drake.net.request.converter
import okhttp3.Request
import okhttp3.Response
import java.lang.reflect.Type

/** Reads an answer with the converter its request was built with (the default one when it set none). */
class Converter private constructor(private val delegate: NetConverter) {

    fun onConvert(type: Type, response: Response): Any? = delegate.onConvert<Any?>(type, response)

    companion object {
        @JvmStatic
        fun from(request: Request): Converter = Converter(request.converter())
    }
}
