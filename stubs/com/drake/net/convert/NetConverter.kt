// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ServerResponseException
import okhttp3.Response
import java.lang.reflect.Type

/** Turns a response into the type a request asked for. */
interface NetConverter {

    /**
     * Returns the body of [response] as [succeed]. The result may be null (R is then a nullable
     * type); it is declared as R, not R?, because this app's callers cast the result of an
     * untyped call (`onConvert(type, response) as T`), which only infers with R.
     */
    fun <R> onConvert(succeed: Type, response: Response): R

    /**
     * Used when neither the request nor NetConfig sets another converter: a 2xx response gives
     * its body as String or ByteArray, or the Response itself; 4xx and 5xx are errors.
     */
    object DEFAULT : NetConverter {
        @Suppress("UNCHECKED_CAST")
        override fun <R> onConvert(succeed: Type, response: Response): R {
            val code = response.code
            if (code in 200..299) {
                when (succeed) {
                    String::class.java -> return response.body?.string() as R
                    ByteArray::class.java -> return response.body?.bytes() as R
                    Response::class.java -> return response as R
                }
            }
            // Nothing reads the body any more; release the connection.
            response.close()
            throw when (code) {
                in 200..299 -> ConvertException(response, "No converter for $succeed")
                in 400..499 -> RequestParamsException(response, code.toString())
                in 500..599 -> ServerResponseException(response, code.toString())
                else -> ConvertException(response, "HTTP $code")
            }
        }
    }
}
